/*
 * Plain holder pairing an int id with a string name, read and written only through its getters and
 * setters.
 */
package com.example.LFapp.entity.methodLibrary;

public class Methoh_id_name {
    private int M_id;
    private String M_name;
    public void setM_id(int m_id) {
        M_id = m_id;
    }

    public void setM_name(String m_name) {
        M_name = m_name;
    }

    public int getM_id() {
        return M_id;
    }

    public String getM_name() {
        return M_name;
    }
}
