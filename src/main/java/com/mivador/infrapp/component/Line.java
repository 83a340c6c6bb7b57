/*
 * Performs the same comparison as HandDiag, but statically and starting from Point readings.
 * getDiagList takes each point's temperature and merges the values into one centered value per
 * standard entry through getUserDiffList. It then subtracts the standard and sorts the entries by
 * descending absolute deviation. Too few readings returns an empty list.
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

public class Line {
	private static final Logger log = LoggerFactory.getLogger(Line.class);

	public Line() {
	}	
	
	public static List<Map<String, Double>> getDiagList(List<Double> standardList, List<Point> userPointList) {	
		List<Map<String, Double>> lm = new ArrayList<Map<String, Double>>();
		
		// Returning here ensures that, with at least as many readings as entries, every merge
		// group below holds at least one reading.
		if (userPointList.size()<standardList.size()) {
			System.out.println("The input data is too few");
			log.error("Input temperature count is {}, smaller than standard temperature cound {}", userPointList.size(), standardList.size());
			return lm;
		}
		List<Double> userTempList = new ArrayList<Double>();
		for (int i=0 ; i<userPointList.size() ; i++) {
			userTempList.add(userPointList.get(i).getTemp());
		} 
		List<Double> userDiffList = getUserDiffList(standardList, userTempList);
		for (int i=0 ; i<standardList.size() ; i++) {
			Map<String, Double> m = new HashMap<String, Double>();
			m.put("value", userDiffList.get(i)-standardList.get(i));
			m.put("idx", i+1.0);
			lm.add(m);
		}
		Collections.sort(lm, new Comparator<Map<String, Double>>() {
			public int compare(Map<String, Double> o1, Map<String, Double> o2) {
				// Largest magnitude first; Collections.sort is stable, so equal magnitudes keep
				// their idx order.
				return Double.compare(Math.abs(o2.get("value")), Math.abs(o1.get("value")));
			}
		});
		return lm;
	}
	
	private static List<Double> getUserDiffList(List<Double> standardList, List<Double> userTempList) {
		List<Double> userMergedList = new ArrayList<Double>();
		List<Double> userDiffList = new ArrayList<Double>();
		int standardSize = standardList.size();
		int userTempSize = userTempList.size();
		int tempRemains = userTempSize;
		int currPos = 0;
		double newSum=0;
		for (int i=0 ; i<standardSize ; i++) {
			// Example: 5 readings over 2 entries give round(5/2)=3, then round(2/1)=2.
			int groupSize = (int) Math.round(tempRemains*1.0 / (standardSize-i));
			double sum = 0.0;
			for (int t=0 ; t<groupSize ; t++) {
				sum += userTempList.get(currPos + t);
			}
			double groupTemp = sum / groupSize;
			userMergedList.add(groupTemp);
			newSum += groupTemp;
			System.out.println("remains:" + tempRemains + ", tmp:" + groupSize + ", temperature:" + groupTemp);
			tempRemains -= groupSize;
			currPos += groupSize;			
		}
		// Centering on the mean of the merged values removes any constant offset before the
		// comparison with the standard.
		double avg = newSum / standardSize;
		for (int i=0 ; i<standardSize ; i++) {
			userDiffList.add(userMergedList.get(i)-avg);
			System.out.println(userMergedList.get(i)-avg);
		}
		return userDiffList;
	}
}
