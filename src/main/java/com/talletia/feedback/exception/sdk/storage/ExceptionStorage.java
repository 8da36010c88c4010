package com.talletia.feedback.exception.sdk.storage;

import java.util.ArrayList;

/**
 * Store of serialized exception records, kept until ReportTask has uploaded them.
 */
public interface ExceptionStorage {
    long insert(String exceptionData);

    String queryById(Integer id);

    ArrayList<Integer> queryAllIds();

    int deleteById(Integer id);
}
