package com.jaldebex.huiranyun.entity;

/**
 * Summary of an analysis period: the highest and lowest value with their dates, the average and
 * the sum. max and min start non-null, so an empty response still reads as blank values.
 */
public class AnalyzeBean {
    private DataBean max;
    private DataBean min;
    private String avg;
    private String sum;

    /**
     * Both are created up front, so getMax().getData() returns null instead of throwing when the
     * response leaves max or min out.
     */
    public AnalyzeBean() {
        max = new DataBean();
        min = new DataBean();
    }

    public DataBean getMax() {
        return max;
    }

    /**
     * Accepts null, which replaces the non-null default.
     */
    public void setMax(DataBean max) {
        this.max = max;
    }

    public DataBean getMin() {
        return min;
    }

    public void setMin(DataBean min) {
        this.min = min;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * One value and the date it was measured.
     */
    public static class DataBean {
        private String data;
        private String date;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
