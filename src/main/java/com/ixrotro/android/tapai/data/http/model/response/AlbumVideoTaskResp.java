/*
 * Task counters grouped as one undo record plus an MP holder of two more records, each record
 * having week, day and a weel_exp value. Both nested types are inner classes, so their instances
 * are tied to an enclosing response.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AlbumVideoTaskResp extends Bean {
    private MP mp;
    private taskDate undo;

    public MP getMp() {
        return mp;
    }

    public void setMp(MP mp) {
        this.mp = mp;
    }

    public taskDate getUndo() {
        return undo;
    }

    public void setUndo(taskDate undo) {
        this.undo = undo;
    }
    /**
     * Inner (non-static) class: building one directly needs an AlbumVideoTaskResp instance.
     */
    public class taskDate extends Bean{
        private int week;
        private int day;
        /**
         * Only readable: the class gives weel_exp a getter and no setter.
         */
        private int weel_exp;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getWeel_exp() {
            return weel_exp;
        }
    }
    /**
     * Groups two taskDate values; it is itself an inner class, and its taskDate fields need an
     * outer AlbumVideoTaskResp to be created.
     */
    public class MP extends Bean{
        private taskDate mp_task;
        private taskDate mp_record;

        public taskDate getMp_task() {
            return mp_task;
        }

        public void setMp_task(taskDate mp_task) {
            this.mp_task = mp_task;
        }

        public taskDate getMp_record() {
            return mp_record;
        }

        public void setMp_record(taskDate mp_record) {
            this.mp_record = mp_record;
        }
    }

}
