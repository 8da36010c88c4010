/*
 * Serializable description of one parameter: name, title, data type, default, range, pattern,
 * choices and two flags, written through setters and read through getters. No method checks or
 * combines the values.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;

public final class ParamSpec implements Serializable {// 参数说明书
    private String name;
    private String title;
    private String description;
    private String dataType;
    private String hint;
    private String format;
    private String separator;
    private String defaultValue;
    private String unit;
    private String containerType;
    private String pattern;
    private String minValue;
    private String maxValue;
    private String step;
    private String options;
    private String helpText;
    private String validation;
    private boolean required;
    private boolean readOnly;
    /**
     * getChoices hands out the live list and setChoices swaps the reference, so several specs can
     * share one list.
     */
    private ArrayList choices;

    /**
     * name, title, description and format start null, while every other string starts empty or
     * with a default (dataType "text", separator ",", containerType "array"). Readers must
     * null-check those four getters until they are set. Both flags start false, and choices starts
     * as an empty list.
     */
    public ParamSpec() {
        name = null;
        title = null;
        description = null;
        dataType = "text";
        defaultValue = "";
        separator = ",";
        hint = "";
        containerType = "array";
        format = null;
        required = false;
        readOnly = false;
        unit = "";
        pattern = "";
        minValue = "";
        maxValue = "";
        step = "";
        options = "";
        helpText = "";
        validation = "";
        choices = new ArrayList();
    }

    public final String getValidation() {
        return validation;
    }

    public final void setValidation(String s) {
        validation = s;
    }

    public final String getHelpText() {
        return helpText;
    }

    public final void setHelpText(String s) {
        helpText = s;
    }

    /**
     * Bounds and step are kept as strings that start empty; nothing here parses them or compares
     * minValue with maxValue.
     */
    public final String getMinValue() {
        return minValue;
    }

    public final void setMinValue(String s) {
        minValue = s;
    }

    public final String getMaxValue() {
        return maxValue;
    }

    public final void setMaxValue(String s) {
        maxValue = s;
    }

    public final String getStep() {
        return step;
    }

    public final void setStep(String s) {
        step = s;
    }

    public final String getOptions() {
        return options;
    }

    public final void setOptions(String s) {
        options = s;
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final void setReadOnly(boolean flag) {
        readOnly = flag;
    }

    public final void setDefaultValue(String s) {
        defaultValue = s;
    }

    public final String getContainerType() {
        return containerType;
    }

    public final void setContainerType(String s) {
        containerType = s;
    }

    /**
     * Defaults to a comma; no method here splits anything with it.
     */
    public final String getSeparator() {
        return separator;
    }

    public final void setSeparator(String s) {
        separator = s;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String s) {
        name = s;
    }

    public final String getDataType() {
        return dataType;
    }

    public final void setDataType(String s) {
        dataType = s;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String s) {
        hint = s;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final ArrayList getChoices() {
        return choices;
    }

    /**
     * Accepts null, after which getChoices returns null.
     */
    public final void setChoices(ArrayList arraylist) {
        choices = arraylist;
    }

    public final void setFormat(String s) {
        format = s;
    }

    public final String getFormat() {
        return format;
    }

    public final void setDescription(String s) {
        description = s;
    }

    public final String getDescription() {
        return description;
    }

    public final void setUnit(String s) {
        unit = s;
    }

    public final boolean isRequired() {
        return required;
    }

    public final void setRequired(boolean flag) {
        required = flag;
    }

    public final String getUnit() {
        return unit;
    }

    public final String getPattern() {
        return pattern;
    }

    public final void setPattern(String s) {
        pattern = s;
    }
}
