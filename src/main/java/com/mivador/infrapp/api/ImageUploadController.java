/*
 * Receives multipart uploads of hand photos with form fields, checks the Authorization header
 * against a configured value, saves each listed image under a per-record folder and records it
 * through DBService. The /imageUpload path also runs a diagnosis. Gender picks which image key
 * (lhb or rhb) is analysed, and PhotoInfo reads that image's temperatures. HandDiag compares them
 * with the database's standard list, and DBService maps the result to lookup entries, which are
 * returned as JSON and stored with the record. The /imageUploadExtra path saves and updates
 * without any diagnosis. Results pass between methods through instance fields, which request scope
 * keeps separate for each request.
 */
package com.mivador.infrapp.api;

import com.mivador.infrapp.component.HandDiag;
import com.mivador.infrapp.component.PhotoInfo;
import com.mivador.infrapp.models.Record;
import com.mivador.infrapp.service.DBService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.annotation.RequestScope;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
// one instance a request, as the fields below hold the request's key and results
@RequestScope
public class ImageUploadController {

    private final static Logger log = LoggerFactory.getLogger(ImageUploadController.class);

    @Autowired
    private DBService dbService;

    // expected Authorization header value: the md5 of the upload.secret setting
    @Value("#{T(com.mivador.infrapp.service.UserService).md5('${upload.secret}')}")
    private String auth;

    /**
     * Set by getDiagnosis to the standard list from the database and the list from
     * HandDiag.mergeInputTemperature; both are later put into final_result.
     */
    List<Double> standardList;
    List<Double> userDiffList;
    /**
     * getDiagnosis fills diag_result from DBService and bundles it with the two lists above in
     * final_result, which uploadFile then serialises.
     */
    private List<Map<String, String>> diag_result;
    private Map<String, Object> final_result;

    /**
     * Passed to getHuaShuResult as its size argument, together with the fixed 0.5.
     */
    private static final int LOOKUP_SIZE = 3;
    // data storage w/ file system
    private static final String ROOT_DIR = "/Users/appuser";

    /**
     * Image key chosen by gender in uploadFile: "lhb" for "M" and "rhb" for any other value; only
     * that image is analysed.
     */
    private String usedKey;

    /**
     * 上传其他的照片至服务器，和imageUpload的区别仅在于不去计算温度分布
     * @param request poste object
     * @return response message
     */
    @RequestMapping(method = RequestMethod.POST, value = "/imageUploadExtra")
    @ResponseBody
    public String uploadExtraFile(MultipartHttpServletRequest request) {
        System.out.println("--->uploadFileExtra");
        String received_auth = request.getHeader("Authorization");
        // Calling equals on the configured value means a missing header (null) fails the check and
        // returns wrong_auth.
        if (auth.equals(received_auth)) {
            System.out.println("correct auth");
        } else {
            return "wrong_auth";
        }
        String user_name = request.getParameter("user_name");
        String client_name = request.getParameter("client_name");
        String current_date = request.getParameter("current_date");
        // Only these three keys are read from the form and the files; lhb and rhb are left out,
        // and no image here is analysed.
        String[] image_types = new String[]{"hd", "lhf", "rhf"};
        // Age is set to "1" and gender, phone and location to empty strings, since this handler
        // reads none of them from the request.
        Record client_record = new Record(user_name, client_name, "1",
                "", "", "", current_date);
        for (String str : image_types) {
            // Each image key reads a form field named key + "_info", e.g. hd_info; a missing field
            // gives null.
            client_record.setPhotoInfo(str, request.getParameter(str + "_info"));
            System.out.println("photo info for " + str + ":" + request.getParameter(str + "_info"));
        }

        MultiValueMap<String, MultipartFile> multiMap = request.getMultiFileMap();
        // Files that were absent or failed to save are simply missing from file_names, and the
        // update still runs with whatever was saved.
        HashMap<String, String> file_names = writeFileToDisk(multiMap, client_record, image_types);
        // Any exception from updateRecord returns bad_server; otherwise the reply is "no result",
        // because this path makes no diagnosis.
        try {
            System.out.println("Updating user record in DB");
            dbService.updateRecord(client_record, image_types, file_names);
        } catch (Exception e) {
            System.out.println(e.toString());
            return "bad_server";
        }

        return "no result";
    }

    /**
     * 上传图片至服务器
     * @param request poste object
     * @return response message
     */
    @RequestMapping(method = RequestMethod.POST, value = "/imageUpload")
    @ResponseBody
    public String uploadFile(MultipartHttpServletRequest request) {
        System.out.println("--->uploadFile");
        String received_auth = request.getHeader("Authorization");
        if (auth.equals(received_auth)) {
            System.out.println("correct auth");
        }
        else {
            return "wrong_auth";
        }
        // extract post form data
        String user_name = request.getParameter("user_name");
        String client_name = request.getParameter("client_name");
        String age = request.getParameter("age");
        String gender = request.getParameter("gender");
        String phone = request.getParameter("phone");
        String location = request.getParameter("location");
        String current_date = request.getParameter("current_date");
        // Gender must be read before the images are saved, because it decides which saved file is
        // analysed; any value other than "M", including "F", picks rhb.
        if (gender.equals("M")) {
            usedKey = "lhb";
        } else {
            usedKey = "rhb";
        }
        Record client_record = new Record(user_name, client_name, age,
                gender, phone, location, current_date);
        ObjectMapper mapper = new ObjectMapper();
        // All five image keys are accepted here, each with its own _info field.
        String[] image_types = new String[]{"hd", "lhf", "lhb", "rhf", "rhb"};
        for (String str : image_types) {
            client_record.setPhotoInfo(str, request.getParameter(str + "_info"));
            System.out.println("photo info for " + str + ":" + request.getParameter(str + "_info"));
        }

        MultiValueMap<String, MultipartFile> multiMap = request.getMultiFileMap();
        HashMap<String, String> file_names = writeFileToDisk(multiMap, client_record, image_types);
        // Diagnosis needs the chosen image to have been written; if it was absent or failed to
        // save, the request ends as bad_server and nothing is added to the database.
        if (!file_names.isEmpty() && file_names.keySet().contains(usedKey)) {
            String fileName = file_names.get(usedKey);
            // getDiagnosis runs only for a non-empty path and receives that image's _info text; a
            // false result from it also leads to bad_server.
            if (fileName!=null && !fileName.equals("") &&
                    getDiagnosis(fileName, gender, client_record.getPhotoInfo().get(usedKey))) {
                System.out.println("success");
                try {
                    // final_result was filled by getDiagnosis just above; the same JSON string is
                    // both stored by addRecord and returned to the caller.
                    String diag = mapper.writeValueAsString(final_result);
                    System.out.println(diag);
                    // add to db
                    dbService.addRecord(client_record, image_types, file_names, diag);
                    return diag;
                } catch (Exception e) {
                    // A failure to serialise or to add the record returns wrong_result instead of
                    // the diagnosis.
                    return "wrong_result";
                }
            }
        }
        return "bad_server";
    }

    /**
     * 把图片的路径传进来，高拍仪还图片信息，得出诊断结果
     * @param file_name
     * @param gender
     * @param image_info
     */
    private boolean getDiagnosis(String file_name, String gender, String image_info) {
        // Steps run in order and stop with false at the first failure, first reading the image and
        // then the standard list. On success, the fields standardList, userDiffList, diag_result
        // and final_result hold the results for uploadFile.
        PhotoInfo photoInfo = new PhotoInfo(file_name, image_info);
        if (!photoInfo.ProcessImage()) {
            log.error("无法读取图片的温度" + file_name);
            return false;
        }

        // 从数据库获取standard list的数据
        standardList = dbService.getStandardList();
        // An empty standard list leaves nothing to compare the image against, so the diagnosis
        // stops here.
        if (standardList.isEmpty()) {
            log.error("数据库异常，无法读取standard line的数据");
            return false;
        }

        // get user temp list
        HandDiag handDiag = new HandDiag(photoInfo.getTempList(), standardList);
        // mergeInputTemperature is called before getDiagList on the same HandDiag, and its result
        // is sent as user_list.
        userDiffList = handDiag.mergeInputTemperature();

        List<Map<String, Double>> lm = handDiag.getDiagList();
        // 传diag_list 得出华术结果
        diag_result = dbService.getHuaShuResult(lm, gender, LOOKUP_SIZE, 0.5);
        // The response JSON has three keys, diag_result, standard_list and user_list, and a new
        // map is built on each call.
        final_result = new HashMap<>();
        final_result.put("diag_result", diag_result);
        final_result.put("standard_list", standardList);
        final_result.put("user_list", userDiffList);
        for (Map<String, String> m : diag_result) {
            System.out.println(m.get("attention"));
        }
        return true;
    }


    /**
     * helper for writeFile
     */
    public static String join(String join, List<Double> doubleList)
    {
        // Puts the separator between values but not after the last; e.g. [1.0, 2.5] with "," gives
        // "1.0,2.5", and an empty list gives "".
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<doubleList.size();i++){
            if(i==doubleList.size()-1)
                sb.append(doubleList.get(i));
            else
                sb.append(doubleList.get(i)).append(join);
        }
        return sb.toString();
    }

    /**
     * 写图片到HDD
     * @param multiMap post文件
     * @param client_record 客户记录
     * @param image_types 图片类型list
     */
    private HashMap<String, String> writeFileToDisk(MultiValueMap<String, MultipartFile> multiMap,
                         Record client_record, String[] image_types) {
        // Maps each image key to its saved path, adding a key only after its file is fully
        // written, so an early return leaves just the files saved so far.
        HashMap<String, String> file_names = new HashMap<>();
        try {
            // User name, client name and date are joined with underscores, e.g. "u1", "c1" and
            // "d1" give /Users/appuser/u1_c1_d1.
            String file_dir = ROOT_DIR + "/" + client_record.getUserName() + "_" +
                    client_record.getClientName() + "_" + client_record.getCurrentDate();

            File output_dir = new File(file_dir);
            // Canonical paths resolve ".." and links before comparing. Appending the separator
            // means ROOT_DIR itself, or a sibling such as /Users/appuser2, does not count as
            // inside.
            String root = new File(ROOT_DIR).getCanonicalPath();
            if (!output_dir.getCanonicalPath().startsWith(root + File.separator)) {
                System.out.println("非法文件路径" + file_dir);
                log.error("非法文件路径" + file_dir);
                return file_names;
            }
            // An existing folder is reused, so a later upload for the same user, client and date
            // overwrites files of the same name.
            if (!output_dir.exists()) {
                if (!output_dir.mkdirs()) {
                    System.out.println("无法创建新目录" + file_dir);
                    log.error("无法创建新目录" + file_dir);
                    return file_names;
                }
            }
            for (String str : image_types) {
                String fileName = file_dir + "/" + str + ".jpg";
                // Only the first file under each key is used; keys with no file are skipped and
                // left out of the result.
                if (multiMap.containsKey(str) && multiMap.get(str).size() > 0) {
                    System.out.println(str);
                    MultipartFile file = multiMap.get(str).get(0);
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        System.out.println("--->" + file.getSize());

                        is = file.getInputStream();

                        fos = new FileOutputStream(fileName);
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        file_names.put(str, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("无法存储文件" + fileName);
                        log.error(e.toString() + "无法存储文件" + fileName);
                        // On a write failure the method stops at once, so later image keys are not
                        // tried; the finally block still closes both streams.
                        return file_names;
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
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, such as one from getCanonicalPath, is logged, and the map built
            // so far is returned.
            e.printStackTrace();
            log.error(e.toString());
        }
        return file_names;
    }

}
