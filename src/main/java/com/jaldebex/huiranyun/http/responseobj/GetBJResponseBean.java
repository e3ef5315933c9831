/*
 * Pairs a meter's MeterCostomInfo and MeterBasicInfo with a focus flag. It does not extend
 * BaseEntity, so it fits BaseParser2 but not BaseParser's type bound.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.MeterBasicInfo;
import com.jaldebex.huiranyun.entity.MeterCostomInfo;

public class GetBJResponseBean {

    private MeterCostomInfo meterCostomInfo;

    private MeterBasicInfo meterBasicInfo;

    private boolean isFocus;

    public GetBJResponseBean(){
        isFocus = false;
        meterCostomInfo = new MeterCostomInfo();

        meterBasicInfo = new MeterBasicInfo();
    }

    /**
     * The isFocus getter and setFocus setter make the bean property name focus, not isFocus; the
     * flag starts false.
     */
    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public MeterCostomInfo getMeterCostomInfo() {
        return meterCostomInfo;
    }

    public void setMeterCostomInfo(MeterCostomInfo meterCostomInfo) {
        this.meterCostomInfo = meterCostomInfo;
    }

    public MeterBasicInfo getMeterBasicInfo() {
        return meterBasicInfo;
    }

    public void setMeterBasicInfo(MeterBasicInfo meterBasicInfo) {
        this.meterBasicInfo = meterBasicInfo;
    }
}
