/*
 * Reads every file in a directory as an XML question set and spreads the parsed fields over
 * parallel static arrays. Slot i of every array belongs to the i-th file returned by listFiles.
 * Each call replaces all the arrays, so data from an earlier call is gone afterwards.
 */
package com.example.LFapp.util;

import com.example.LFapp.entity.my.MyInfoBean;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ConstantData {
	public static MyInfoBean myInfoBean = new MyInfoBean();
	public static ModuleExerciseBean EXERCISEBEAN;
	public static final String HOME_XML_VERSION = "home_xml_version";
	public static String BRAND = "";
	public static final String HAVE_STUDY = "have_study";
	  /**
	   * url must name a readable directory. If it does not, listFiles returns null and
	   * files.length throws before any array is built.
	   */
	  public static void ininDatabase(String url)  {
	        File files[]=new File(url).listFiles();
	        answerId = new String[files.length];
	        answerType = new String[files.length];
	        answerScore = new String[files.length];
	        answerName = new String[files.length];
	        answerOptionA = new String[files.length];
	        answerOptionB = new String[files.length];
	        answerOptionC = new String[files.length];
	        answerOptionD = new String[files.length];
	        answerOptionE = new String[files.length];
	        answerCorrect = new String[files.length];
	        answerAnalysis = new String[files.length];
	        topicName = new String[files.length];
	        topicCorrect = new int[files.length];
		for(int i=0;i<files.length;i++){
			File file=new File(url+"/"+files[i].getName());
			topicName[i]=file.getName();
			// topicName and topicCorrect are set before the try block, so a file that fails to
			// parse still keeps its name and a count of 0.
			topicCorrect[i]=0;
	      DocumentBuilder builder;
			try {
				builder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				Document doc = builder.parse(file);
				NodeList nodelist = doc.getElementsByTagName("test");
				// Every pass writes into slot i, so only the last test of a file survives. For a
				// file with 3 test elements, index i ends up with the values of item(2).
				for (int j = 0; j < nodelist.getLength(); j++) {
					answerId[i] = "";
					answerType[i]="0";
					answerScore[i] = "2";
					// item(j) is null when a file has fewer title elements than test elements. The
					// NullPointerException that follows is caught below.
					answerName[i] = doc.getElementsByTagName("title").item(j).getFirstChild().getNodeValue();
					answerCorrect[i] = doc.getElementsByTagName("answer").item(j).getFirstChild().getNodeValue();
					answerAnalysis[i] = doc.getElementsByTagName("analysis").item(j).getFirstChild().getNodeValue();
				}
				NodeList nodes = doc.getElementsByTagName("option");
		        // The option loop also overwrites slot i on each pass, so A to E come from the
		        // last option element. An option missing E throws before E is written.
		        for (int k = 0; k < nodes.getLength(); k++) {
					answerOptionA[i] =  doc.getElementsByTagName("A").item(k).getFirstChild().getNodeValue();
					answerOptionB[i] = doc.getElementsByTagName("B").item(k).getFirstChild().getNodeValue();
					answerOptionC[i] =doc.getElementsByTagName("C").item(k).getFirstChild().getNodeValue();
					answerOptionD[i] = doc.getElementsByTagName("D").item(k).getFirstChild().getNodeValue();
					answerOptionE[i] = doc.getElementsByTagName("E").item(k).getFirstChild().getNodeValue();
				}
			} catch (Exception e) {
				// A failure stops work on this file only. Fields not yet written stay null (or 0
				// for topicCorrect), and the loop moves on to the next file.
				e.printStackTrace();
			}
		}
	}
	/**
	 * These arrays stay null until ininDatabase has run once. They all have the length of the file
	 * count.
	 */
	public static String[] answerId;
	public static String[] answerType;
	public static String[] answerScore;
	public static String[] answerName;
	public static String[] answerOptionA;
	public static String[] answerOptionB;
	public static String[] answerOptionC;
	public static String[] answerOptionD;
	public static String[] answerOptionE;
	public static String[] answerCorrect;
	public static String[] answerAnalysis;
	public static String[] topicName;
	public static int[] topicCorrect;
}
