/*
 * Serializable along with its inner entries, so the whole history can be passed as one object.
 * Each entry keeps a day's highest and lowest price, read from max and min, and a day that arrives
 * as text is turned into a Date by a private setter.
 */
package com.torrito.dekaservice.dto;

import com.torrito.dekaservice.pojo.Price;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The history of one drink type, one entry per day, and what this user paid today at the least
 * and at the most (0 when nothing).
 */
public class PriceHistoryDto implements Serializable {

    /**
     * The drink type this history belongs to, matching the types used in the price lists.
     */
    private Price.DRINK_TYPE identificador;
    @JsonProperty(value = "price_history")
    private List<PriceHistory> priceHistoryList;
    @JsonProperty(value = "today_user_min")
    private double todayUserMin;
    @JsonProperty(value = "today_user_max")
    private double todayUserMax;

    public Price.DRINK_TYPE getIdentificador() {
        return identificador;
    }

    public List<PriceHistory> getPriceHistoryList() {
        return priceHistoryList;
    }

    public double getTodayUserMin() {
        return todayUserMin;
    }

    public double getTodayUserMax() {
        return todayUserMax;
    }

    public static class PriceHistory implements Serializable {

        private Date date;
        @JsonProperty(value = "max")
        private double dataMax;
        @JsonProperty(value = "min")
        private double dataMin;

        /**
         * A no-argument constructor that leaves every field at its default until the JSON values
         * are set.
         */
        public PriceHistory() {
        }

        // The day comes as yyyy-MM-dd, read in the default time zone like the dates of the request.
        @JsonProperty(value = "date")
        private void unpackDate(String date) throws ParseException {
            // The result is midnight of that day in the default time zone. A new formatter is made
            // on each call.
            this.date = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        }

        public Date getDate() {
            return date;
        }

        public double getDataMax() {
            return dataMax;
        }

        public double getDataMin() {
            return dataMin;
        }
    }
}
