/*
 * Serializable key/value pair of strings, with accessors and a bracketed text form.
 */
package com.example.LFapp.entity.methodLibrary;

import java.io.Serializable;

public class Report implements Serializable {

    /**
     * Holds the plain names "key" and "value"; nothing inside this class reads them.
     */
    public final static String KEY_STRING = "key";
    public final static String VALUE_STRING = "value";
	private String Key;
	private String Value;
	public Report(String key,String va){
		this.Key = key;
		this.Value = va;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	/**
	 * For key a and value b this returns "ReportList [key=a,value=b]"; a null part prints as null.
	 */
	public String ToReportList(){
		return "ReportList [" +"key=" + getKey() +",value=" +getValue()+"]";
	}
}
