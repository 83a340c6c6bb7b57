/*
 * Wraps three MyBatis mappers: one for the standard temperature curve, one for the diagnosis text
 * table and one for patient records. getHuaShuResult matches per-point deviations against every
 * diagnosis row, and loads those rows once per call. addRecord and updateRecord map photo types to
 * numbered photo columns through PHOTO_COLUMNS, so that list's order must match the column
 * numbering.
 */
package com.mivador.infrapp.service;

import com.mivador.infrapp.mapper.HuaShuMapper;
import com.mivador.infrapp.mapper.RecordMapper;
import com.mivador.infrapp.mapper.StandardTempMapper;
import com.mivador.infrapp.models.HuaShu;
import com.mivador.infrapp.models.Record;
import com.mivador.infrapp.models.StandardTemp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class DBService {

    // photo type of the records columns photo_N and photo_info_N, N = 1..5
    private static final List<String> PHOTO_COLUMNS = Arrays.asList("hd", "lhf", "lhb", "rhf", "rhb");

    @Inject
    private StandardTempMapper standardTempMapper;

    @Inject
    private HuaShuMapper huaShuMapper;

    @Inject
    private RecordMapper recordMapper;

    public List<StandardTemp> selectAllStandardTemps() {
        return standardTempMapper.selectAllStandardTemps();
    }

    /**
     * 最新版本的standard line, idx顺序
     */
    public List<Double> getStandardList() {
        return standardTempMapper.selectStandardTempsList();
    }

    /**
     * 华术结果: the first lookupSize points of lm whose deviation reaches threshold, each with the rows
     * of that gender, idx and sign of the deviation
     */
    public List<Map<String, String>> getHuaShuResult(List<Map<String, Double>> lm, String gender,
                                                     int lookupSize, double threshold) {
        List<Map<String, String>> result = new ArrayList<>();
        // All diagnosis rows are read once per call and then scanned in memory for each passing
        // point. The work is therefore passing points times table rows.
        List<HuaShu> huaShuList = huaShuMapper.selectAllHuaShu();
        int found = 0;
        for (Map<String, Double> m : lm) {
            // This check comes before the threshold test, so lookupSize counts only points that
            // pass it. A lookupSize of 0 or less yields an empty list without examining any point.
            if (found >= lookupSize) {
                break;
            }
            // The value is unboxed here, so a map without "value" throws NullPointerException; the
            // same holds for "idx" below.
            double value = m.get("value");
            // The comparison is strictly below the threshold. With a threshold of 0.5, a value of
            // -0.5 passes and 0.49 is skipped.
            if (Math.abs(value) < threshold) {
                continue;
            }
            // A passing point counts toward lookupSize even when no row matches it, so the result
            // can hold fewer matched points than lookupSize.
            found++;
            int idx = m.get("idx").intValue();
            for (HuaShu h : huaShuList) {
                // diff must equal the sign of the deviation, so a value of 4.9 matches diff 1 and
                // -4.9 matches diff -1. Every row sharing that gender, idx and diff is added, so
                // one point can yield several rows.
                if (h.getGender().equals(gender) && h.getIdx() == idx && h.getDiff() == (int) Math.signum(value)) {
                    // Each match becomes a new map of six string fields, with idx rendered as
                    // text.
                    Map<String, String> row = new HashMap<>();
                    row.put("idx", String.valueOf(h.getIdx()));
                    row.put("tips", h.getTips());
                    row.put("attention", h.getAttention());
                    row.put("subconscious", h.getSubconscious());
                    row.put("thinking_model", h.getThinkingModel());
                    row.put("remark", h.getRemark());
                    result.add(row);
                }
            }
        }
        return result;
    }

    /**
     * Fills five slots indexed like PHOTO_COLUMNS, and any slot whose type is not in imageTypes is
     * passed as null. Example: "lhb" is index 2, so its info and file name go into the third pair,
     * photo_info_3 and photo_3. The return value is whatever insertNewRecord returns.
     */
    public Integer addRecord(Record record, String[] imageTypes, HashMap<String, String> fileNames, String diag) {
        String[] photoInfos = new String[PHOTO_COLUMNS.size()];
        String[] photos = new String[PHOTO_COLUMNS.size()];
        for (String type : imageTypes) {
            int column = PHOTO_COLUMNS.indexOf(type);
            photoInfos[column] = record.getPhotoInfo().get(type);
            photos[column] = fileNames.get(type);
        }
        return recordMapper.insertNewRecord(record.getUserName(), record.getClientName(), record.getAge(),
                record.getGender(), record.getPhone(), record.getLocation(), record.getCurrentDate(),
                photoInfos[0], photos[0], photoInfos[1], photos[1], photoInfos[2], photos[2],
                photoInfos[3], photos[3], photoInfos[4], photos[4], diag);
    }

    /**
     * Issues one update for each type that has an uploaded file name and leaves other types
     * untouched. The column number is the PHOTO_COLUMNS index plus one, so "rhf" at index 3
     * updates column 4. The row is selected by user name, client name and current date.
     */
    public void updateRecord(Record record, String[] imageTypes, HashMap<String, String> fileNames) {
        for (String type : imageTypes) {
            if (fileNames.containsKey(type)) {
                recordMapper.updateRecordOnPhotoInfo(PHOTO_COLUMNS.indexOf(type) + 1, record.getPhotoInfo().get(type),
                        fileNames.get(type), record.getUserName(), record.getClientName(), record.getCurrentDate());
            }
        }
    }
}
