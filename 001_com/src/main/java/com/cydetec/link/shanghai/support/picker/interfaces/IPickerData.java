package com.cydetec.link.shanghai.support.picker.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of up to three wheels. A second or third column given as a flat ArrayList is
 * independent of the others; given as nested lists it follows the selection of the columns before
 * it (secondItems.get(first), thirdItems.get(first).get(second)). T is the picker, for chaining.
 */
public interface IPickerData<T, D> {
    T setData(List<D> firstItems);

    T setData(List<D> firstItems, ArrayList<D> secondItems);

    T setData(List<D> firstItems, List<List<D>> secondItems);

    T setData(List<D> firstItems, List<List<D>> secondItems, ArrayList<D> thirdItems);

    T setData(List<D> firstItems, ArrayList<D> secondItems, ArrayList<D> thirdItems);

    T setData(List<D> firstItems, List<List<D>> secondItems, List<List<List<D>>> thirdItems);

    T setData(List<D> firstItems, ArrayList<D> secondItems, List<List<List<D>>> thirdItems);

    T setInitSelected(int position);

    T setInitSelected(int firstPosition, int secondPosition);

    T setInitSelected(int firstPosition, int secondPosition, int thirdPosition);
}
