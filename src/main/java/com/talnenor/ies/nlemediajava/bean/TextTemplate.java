package com.talnenor.ies.nlemediajava.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A text template's parameters as the sticker runtime gives them (JSON read with Gson): one entry per
 * text of the template, each with its content and its box without rotation, [left, bottom, right, top]
 * in the canvas' centred units.
 */
public class TextTemplate {
    private List<TextInfo> text_list = new ArrayList<>();

    public List<TextInfo> getText_list() {
        return text_list == null ? new ArrayList<>() : text_list;
    }

    public static class TextInfo {
        private String value = "";
        private List<Double> bounding_box = new ArrayList<>();

        public String getValue() {
            return value;
        }

        public List<Double> getBounding_box() {
            return bounding_box == null ? new ArrayList<>() : bounding_box;
        }
    }
}
