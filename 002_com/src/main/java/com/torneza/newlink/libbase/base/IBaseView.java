package com.torneza.newlink.libbase.base;

/**
 * View的规范标准 用于Methods里面View的泛型约束
 * （父类中无实际方法)
 */

public interface IBaseView {
}
