package com.example.LFapp.entity.my;

public class MyInfoBean {
}
