/*
 * Holds analysis data from a reply: one AnalyzeBean, a list of date strings and a list of
 * MeterEntity rows. Extending BaseEntity lets it be BaseParser's type argument. All three fields
 * start non-null, so they stay an empty object or list unless a setter is given null.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.AnalyzeBean;
import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.MeterEntity;

import java.util.ArrayList;
import java.util.List;

public class GetAnalysisDataResponseBean extends BaseEntity {

    private AnalyzeBean analyze;

    private List<String> dateList;

    private List<MeterEntity> meterList;

    public GetAnalysisDataResponseBean(){
        analyze = new AnalyzeBean();

        dateList = new ArrayList<>();

        meterList = new ArrayList<>();
    }


    public AnalyzeBean getAnalyze() {
        return analyze;
    }

    public void setAnalyze(AnalyzeBean analyze) {
        this.analyze = analyze;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<MeterEntity> getMeterList() {
        return meterList;
    }

    public void setMeterList(List<MeterEntity> meterList) {
        this.meterList = meterList;
    }
}
