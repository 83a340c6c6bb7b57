/*
 * Compares measured temperatures with a standard profile. The constructor only stores the two
 * lists. mergeInputTemperature must run before the instance getDiagList, because it fills
 * userDiffList: it averages the readings into one group per standard entry and subtracts the mean
 * of those groups. getDiagList then ranks each entry's deviation from the standard, largest
 * magnitude first.
 */
package com.mivador.infrapp.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandDiag {
	private List<Double> tempList;
	private List<Double> standardList;
	private List<Double> userList;
	private List<Double> userDiffList;	
	private static final Logger log = LoggerFactory.getLogger(HandDiag.class);
	
	public HandDiag(List<Double> tempList, List<Double> standardList) {	
		this.tempList = tempList;
		this.standardList = standardList;	
		// Too few readings is only reported; construction still succeeds.
		if (tempList.size()<standardList.size()) {
			System.out.println("The input data is too few");
			log.error("Input temperature count is {}, smaller than standard temperature cound {}", tempList.size(), standardList.size());
		}
	}
	
	public List<Double> mergeInputTemperature() {
		userList = new ArrayList<Double>();
		userDiffList = new ArrayList<Double>();
		int standardSize = standardList.size();
		int tempSize = tempList.size();
		int tempRemains = tempSize;
		int currPos = 0;
		double newSum=0;
		for (int i=0 ; i<standardSize ; i++) {
			// Each group takes the remaining readings divided by the remaining groups, rounded, so
			// the last group takes whatever is left. Example: 10 readings and 3 entries give
			// round(10/3)=3, round(7/2)=4 (Math.round rounds .5 up), round(3/1)=3.
			int groupSize = (int) Math.round(tempRemains*1.0 / (standardSize-i));
			double sum = 0.0;
			for (int t=0 ; t<groupSize ; t++) {
				sum += tempList.get(currPos + t);
			}
			double groupTemp = sum / groupSize;
			userList.add(groupTemp);
			newSum += groupTemp;
			System.out.println("remains:" + tempRemains + ", tmp:" + groupSize + ", temperature:" + groupTemp);
			tempRemains -= groupSize;
			currPos += groupSize;			
		}
		// This is the mean of the group averages, not of the raw readings; subtracting it centers
		// the list on zero, so only the shape of the profile is compared.
		double avg = newSum / standardSize;
		for (int i=0 ; i<standardSize ; i++) {
			userDiffList.add(userList.get(i)-avg);
			System.out.println(userList.get(i)-avg);
		}
		return userDiffList;
	}
	
	public List<Map<String, Double>> getDiagList() {
		// userDiffList is null until mergeInputTemperature has run.
		return getDiagList(userDiffList, standardList);
	}
	
	public static List<Map<String, Double>> getDiagList(List<Double> userDiffList, List<Double> standardList) {
		List<Map<String, Double>> lm = new ArrayList<Map<String, Double>>();
		for (int i=0 ; i<standardList.size() ; i++) {
			Map<String, Double> m = new HashMap<String, Double>();
			// A positive value means this entry sits above the standard after centering.
			m.put("value", userDiffList.get(i)-standardList.get(i));
			// idx is 1-based and stored as a Double so it fits the same map type as value.
			m.put("idx", i+1.0);
			lm.add(m);
		}
		Collections.sort(lm, new Comparator<Map<String, Double>>() {
			public int compare(Map<String, Double> o1, Map<String, Double> o2) {
				// Sorts by descending absolute deviation; equal values keep their idx order.
				return Double.compare(Math.abs(o2.get("value")), Math.abs(o1.get("value")));
			}
		});
		return lm;
	}
}
