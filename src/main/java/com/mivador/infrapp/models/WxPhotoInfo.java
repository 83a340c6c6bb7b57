/*
 * Adds to PhotoInfo a colon-joined string of the seven numeric constructor arguments, built once,
 * for storing in a database row.
 */
package com.mivador.infrapp.models;

import com.mivador.infrapp.component.PhotoInfo;

public class WxPhotoInfo extends PhotoInfo {
    private String dbRow;

    public WxPhotoInfo(String fileName, int dw, int iw, int ih, int startX, int endX, int startY, int endY) {
        super(fileName, dw, iw, ih, startX, endX, startY, endY);
        // Example: dw 400, iw 800, ih 900, x from 50 to 150 and y 200 to 200 give
        // "400:800:900:50:150:200:200". fileName is left out.
        this.dbRow = dw + ":" + iw + ":" + ih + ":" + startX + ":" + endX + ":" + startY + ":" + endY;
    }

    public String toDBRow() {
        return dbRow;
    }
}
