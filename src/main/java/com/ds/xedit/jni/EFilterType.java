/*
 * Converts filter-kind integer codes to constants and back; with an empty constant list,
 * swigToEnum can return nothing and always ends in IllegalArgumentException.
 */
package com.ds.xedit.jni;

/**
 * Kind of an element filter, as IFilter.getFilterType reports it. The app names none of its values.
 */
public enum EFilterType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFilterType swigToEnum(int swigValue) {
    EFilterType[] swigValues = EFilterType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFilterType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // The message carries the class and the code, such as "No enum class
    // com.ds.xedit.jni.EFilterType with value 7".
    throw new IllegalArgumentException("No enum " + EFilterType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFilterType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFilterType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFilterType(EFilterType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
