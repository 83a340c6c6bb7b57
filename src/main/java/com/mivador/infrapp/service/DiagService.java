/*
 * Provides static pass-throughs to HandDiag. Merging builds a HandDiag from the user and standard
 * lists and asks it to merge, while getDiagList calls HandDiag's static method directly.
 */
package com.mivador.infrapp.service;

import com.mivador.infrapp.component.HandDiag;

import java.util.List;
import java.util.Map;

public class DiagService {

    public static List<Double> mergeInputTemperature(List<Double> userTempList, List<Double> standardList) {
        return new HandDiag(userTempList, standardList).mergeInputTemperature();
    }

    public static List<Map<String, Double>> getDiagList(List<Double> userDiffList, List<Double> standardList) {
        return HandDiag.getDiagList(userDiffList, standardList);
    }
}
