/*
 * Takes one image per request and saves the file under a folder named from openid, name and time.
 * It builds a WxPhotoInfo from the size and crop fields, then inserts or updates the matching
 * WxRecord row for that image type through WxRecordMapper. If the image is the one analysed for
 * the gender (lhb for "M", rhb for "F"), it builds a diagnosis with PhotoService, DiagService and
 * the database's standard list. It stores that JSON in the record and returns it; otherwise it
 * returns "no result". All state stays in local variables and static constants, so one instance
 * serves every request.
 */
package com.mivador.infrapp.api;

import com.mivador.infrapp.mapper.WxRecordMapper;
import com.mivador.infrapp.models.WxPhotoInfo;
import com.mivador.infrapp.models.WxRecord;
import com.mivador.infrapp.service.DBService;
import com.mivador.infrapp.service.DiagService;
import com.mivador.infrapp.service.PhotoService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
public class WxUploadImageController {

    private final static Logger log = LoggerFactory.getLogger(WxUploadImageController.class);

    private static final String ROOT_DIR = "/Users/appuser";
    /**
     * One shared Jackson mapper, used only to serialise the diagnosis map.
     */
    private static final ObjectMapper JSON_MAPPER = new ObjectMapper();
    /**
     * Passed to getHuaShuResult as its size argument, together with the fixed 0.5.
     */
    private static final int LOOKUP_SIZE = 3;
    private static final String MALE = "M";
    private static final String FEMALE = "F";
    /**
     * Image type keys; the imgType field must equal one of these to reach an insert or update, and
     * it also names the uploaded file part.
     */
    private static final String LHF = "lhf";
    private static final String LHB = "lhb";
    private static final String RHF = "rhf";
    private static final String RHB = "rhb";
    private static final String HD = "hd";

    @Inject
    private DBService dbService;

    @Inject
    private WxRecordMapper wxRecordMapper;

    @RequestMapping(method = RequestMethod.POST, value = "/wxUploadImage")
    @ResponseBody
    public String uploadImage(MultipartHttpServletRequest request) {
        System.out.println("--->uploadImage");
        request.getParameter("code");
        String openid = request.getParameter("openid");
        String time = request.getParameter("time");
        String imgType = request.getParameter("imgType");
        String name = request.getParameter("name");
        String gender = request.getParameter("gender");
        String age = request.getParameter("age");
        // Spaces in time become underscores only in the folder name, e.g. openid "o1", name "n1"
        // and time "t 1" give /Users/appuser/o1_n1_t_1; the record lookup below still uses the
        // unchanged time.
        String fileDir = ROOT_DIR + "/" + openid + "_" + name + "_" + time.replace(" ", "_");
        System.out.println(fileDir);
        MultipartFile file = request.getFile(imgType);
        // An empty string comes back if the path fails the root check or the save fails;
        // processing carries on and the record is still written.
        String fileName = writeFileToDisk(file, fileDir, imgType);
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric field, which
        // ends the request with an error before any database call.
        int dw = Integer.parseInt(request.getParameter("drawWidth"));
        int iw = Integer.parseInt(request.getParameter("imgWidth"));
        int ih = Integer.parseInt(request.getParameter("imgHeight"));
        int startX = Integer.parseInt(request.getParameter("startX"));
        int endX = Integer.parseInt(request.getParameter("endX"));
        int startY = Integer.parseInt(request.getParameter("startY"));
        int endY = Integer.parseInt(request.getParameter("endY"));
        WxPhotoInfo photoInfo = new WxPhotoInfo(fileName, dw, iw, ih, startX,
                endX, startY, endY);
        // select record with openid, asked for name, gender, time
        List<WxRecord> records = wxRecordMapper.selectWxRecord(openid,
                name, gender, age, time);
        // first upload, insert new record
        // use passed photo info to fill corresponding part
        if (records.isEmpty()) {
            // No row matches openid, name, gender, age and time, so this upload starts a new
            // record; only the insert methods receive fileDir.
            switch (imgType) {
                case(LHF):
                    wxRecordMapper.insertNewRecordLhf(openid, name, gender, age, time,
                            fileDir, photoInfo.toDBRow());
                    break;
                case(LHB):
                    wxRecordMapper.insertNewRecordLhb(openid, name, gender, age, time,
                            fileDir, photoInfo.toDBRow());
                    break;
                case(RHF):
                    wxRecordMapper.insertNewRecordRhf(openid, name, gender, age, time,
                            fileDir, photoInfo.toDBRow());
                    break;
                case(RHB):
                    wxRecordMapper.insertNewRecordRhb(openid, name, gender, age, time,
                            fileDir, photoInfo.toDBRow());
                    break;
                case(HD):
                    wxRecordMapper.insertNewRecordHd(openid, name, gender, age, time,
                            fileDir, photoInfo.toDBRow());
                    break;
                default:
                    System.out.println("Wrong image type!! " + imgType);
            }
        }
        // update existing record
        else {
            // A matching row gets only this image's data updated; fileDir is not passed again, so
            // the folder stored at insert stays.
            switch (imgType) {
                case(LHF):
                    wxRecordMapper.updateRecordLhf(openid,
                            name, gender, age, time, photoInfo.toDBRow());
                    break;
                case(LHB):
                    wxRecordMapper.updateRecordLhb(openid,
                            name, gender, age, time, photoInfo.toDBRow());
                    break;
                case(RHF):
                    wxRecordMapper.updateRecordRhf(openid,
                            name, gender, age, time, photoInfo.toDBRow());
                    break;
                case(RHB):
                    wxRecordMapper.updateRecordRhb(openid,
                            name, gender, age, time, photoInfo.toDBRow());
                    break;
                case(HD):
                    wxRecordMapper.updateRecordHd(openid,
                            name, gender, age, time, photoInfo.toDBRow());
                    break;
                default:
                    // An unknown imgType changes nothing in the database but still reaches the
                    // gender check below.
                    System.out.println("Wrong image type!! " + imgType);
            }
        }
        // male lhb or female rhb need to generate diagnosis
        if ((gender.equals(MALE) && imgType.equals(LHB)) ||
                (gender.equals(FEMALE) && imgType.equals(RHB))) {
            System.out.println("To process " + imgType);
            // A failed save leaves fileName empty, so no diagnosis is tried and "no result" is
            // returned.
            if (fileName!=null && !fileName.equals("")) {
                Map<String, Object> final_result = getDiagnosis(gender, photoInfo);
                // getDiagnosis signals failure with an empty map, which also ends in "no result".
                if (!final_result.isEmpty()) {
                    System.out.println("success");
                    try {
                        // The same JSON string is stored as the record's diagnosis and returned; a
                        // failure to serialise or update returns wrong_result.
                        String diag = JSON_MAPPER.writeValueAsString(final_result);
                        System.out.println(diag);
                        // add to db
                        wxRecordMapper.updateRecordDiagnosis(openid, name, gender, age, time, diag);
                        return diag;
                    } catch (Exception e) {
                        return "wrong_result";
                    }
                }
            }
        }
        return "no result";
    }


    /**
     * 把图片的路径传进来，高拍仪还图片信息，得出诊断结果
     * @param gender
     */
    private Map<String, Object> getDiagnosis(String gender, WxPhotoInfo photoInfo) {

        // Returns an empty map on either failure below, otherwise one with diag_result,
        // standard_list and user_list; callers use isEmpty to tell the two apart.
        Map<String, Object> final_result = new HashMap<>();
        // 从数据库获取standard list的数据
        List<Double> standardList = dbService.getStandardList();
        if (standardList.isEmpty()) {
            System.out.println("数据库异常，无法读取standard line的数据");
            return final_result;
        }

        // Temperatures are read only once the standard list is known to be non-empty; an empty
        // list from PhotoService means the image gave no readings.
        List<Double> userTempList = PhotoService.ProcessImageAndGetTempList(photoInfo);
        if (userTempList.isEmpty()) {
            System.out.println("无法读取图片的温度");
            return final_result;
        }
        // get user temp list
        List<Double> userDiffList = DiagService.mergeInputTemperature(userTempList, standardList);

        // 传diag_list 得出华术结果
        List<Map<String, Double>> lm = DiagService.getDiagList(userDiffList, standardList);
        // userDiffList from mergeInputTemperature feeds getDiagList, and its entries are sent here
        // with gender, LOOKUP_SIZE and 0.5.
        List<Map<String, String>> diag_result = dbService.getHuaShuResult(lm, gender, LOOKUP_SIZE, 0.5);
        final_result.put("diag_result", diag_result);
        final_result.put("standard_list", standardList);
        final_result.put("user_list", userDiffList);
        return final_result;
    }


    /**
     * 写图片到HDD e.g. file_dir: OPENID_NAME_TIME
     * @param file MultipartFile file
     * @param fileDir BASEDIR/OPENID_NAME_TIME
     * @param imgType lhf
     * @return full directory for saved image, empty if fail
     */
    private String writeFileToDisk(MultipartFile file, String fileDir, String imgType) {
        // The path is built before any check, e.g. fileDir /Users/appuser/o1_n1_t_1 and imgType
        // lhf give /Users/appuser/o1_n1_t_1/lhf.jpg.
        String fileName = fileDir + "/" + imgType + ".jpg";
        try {
            File output_dir = new File(fileDir);
            // Both the folder and the file are checked, because imgType also enters the path; if
            // either resolves outside ROOT_DIR, the method returns an empty string.
            if (!isUnderRootDir(output_dir) || !isUnderRootDir(new File(fileName))) {
                System.out.println("非法文件路径" + fileName);
                log.error("非法文件路径" + fileName);
                return "";
            }
            // An existing folder is reused, and a file of the same image type inside it is
            // overwritten.
            if (!output_dir.exists()) {
                if (!output_dir.mkdirs()) {
                    System.out.println("无法创建新目录" + fileDir);
                    log.error("无法创建新目录" + fileDir);
                    return "";
                }
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                System.out.println("--->" + file.getSize());

                is = file.getInputStream();

                fos = new FileOutputStream(fileName);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("无法存储文件" + fileName);
                log.error(e.toString() + "无法存储文件" + fileName);
                return "";
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    if (is != null)
                        is.close();
                    System.out.println("成功save文件" + fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    log.error(e.toString());
                    // A failure to close also yields an empty string, so a path is returned only
                    // when both writing and closing succeed.
                    return "";
                }
            }
            return fileName;
        } catch (Exception e) {
            // Other exceptions, such as one from getCanonicalPath, are logged and end in the empty
            // string below.
            e.printStackTrace();
            log.error(e.toString());
        }
        return "";
    }

    private static boolean isUnderRootDir(File f) throws IOException {
        // Canonical paths resolve ".." and links before comparing. Appending the separator means
        // ROOT_DIR itself, or a sibling such as /Users/appuser2, does not count as inside.
        String root = new File(ROOT_DIR).getCanonicalPath();
        return f.getCanonicalPath().startsWith(root + File.separator);
    }


}
