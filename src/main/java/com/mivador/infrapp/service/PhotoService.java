package com.mivador.infrapp.service;

import com.mivador.infrapp.models.WxPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoService {

    /**
     * 沿着小程序画的线读取温度; empty when the picture can't be processed
     */
    public static List<Double> ProcessImageAndGetTempList(WxPhotoInfo photoInfo) {
        // getTempList is read only after ProcessImage succeeds. Otherwise a fresh empty list is
        // returned.
        return photoInfo.ProcessImage() ? photoInfo.getTempList() : new ArrayList<>();
    }
}
