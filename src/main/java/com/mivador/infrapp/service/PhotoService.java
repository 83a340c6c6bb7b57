package com.mivador.infrapp.service;

import com.mivador.infrapp.models.WxPhotoInfo;

import java.util.List;

public class PhotoService {

    /**
     * 沿着小程序画的线读取温度
     */
    public static List<Double> ProcessImageAndGetTempList(WxPhotoInfo photoInfo) {
        photoInfo.ProcessImage();
        return photoInfo.getTempList();
    }
}
