/*
 * One row of a mixed list that is either a date header or a content row, told apart by type, which
 * is TYPE_DATE or TYPE_CONTENT. Only date is meaningful for a date row and only item for a content
 * row.
 */
package com.health.phone.ui.health.report.bo.data;

 public class BoMixedItem {
        public static final int TYPE_DATE = 0;       // 日期类型
        public static final int TYPE_CONTENT = 1;    // 内容类型

        private int type;               // 类型（日期/内容）
        private String date;          // 日期内容（仅日期类型使用）
        private BoDayItem item; // BO数据（仅内容类型使用）

        /**
         * Neither type nor the fields are checked, so a reader must test getType before it trusts
         * date or item; the other kind of row leaves its field unused.
         */
        public BoMixedItem(int type, String date, BoDayItem item) {
            this.type = type;
            this.date = date;
            this.item = item;
        }

        public String getDate() { return date; }
        public BoDayItem getItem() { return item; }
        public int getType() { return type; }

        public void setDate(String date) {
            this.date = date;
        }

        public void setItem(BoDayItem item) {
            this.item = item;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
