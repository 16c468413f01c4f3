/*
 * Shared string flags for a right or wrong answer, plus an int code named LOOK_IMAGE.
 */
package com.example.LFapp.util;

public class ConstantUtil {
	public final static String isCorrect = "1";
	public final static String isError = "0";


	public final static int LOOK_IMAGE = 1233;
}
