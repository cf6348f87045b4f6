package com.rd.vecore.models;

import com.rd.vecore.exception.InvalidArgumentException;

import java.util.List;

/**
 * 可调整滤镜的对象
 */
public interface VisualFilterInterface {

    void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException;

    void changeFilter(int type, float... params) throws InvalidArgumentException;

    void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    List<VisualFilterConfig> getFilterList();
}
