/*
 * Declares no constants, so the integer conversion has nothing to match: no instance exists to
 * call swigValue on, and swigToEnum throws IllegalArgumentException for every code, 0 included.
 */
package com.ds.xedit.jni;

public enum ECGRefResourceType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static ECGRefResourceType swigToEnum(int swigValue) {
    ECGRefResourceType[] swigValues = ECGRefResourceType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECGRefResourceType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // The message names the enum class and the rejected code, for example "No enum class
    // com.ds.xedit.jni.ECGRefResourceType with value 2".
    throw new IllegalArgumentException("No enum " + ECGRefResourceType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECGRefResourceType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECGRefResourceType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECGRefResourceType(ECGRefResourceType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Kept outside the enum's own statics so its constructors can read and update it.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
