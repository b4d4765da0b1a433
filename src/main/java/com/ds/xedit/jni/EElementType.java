/*
 * Carries element-kind integer codes between native code and Java but declares no constants, so
 * swigToEnum throws IllegalArgumentException for any code it receives.
 */
package com.ds.xedit.jni;

/**
 * Kind of a CG element, as IElement.getElementType reports it. The app names none of its values.
 */
public enum EElementType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EElementType swigToEnum(int swigValue) {
    EElementType[] swigValues = EElementType.class.getEnumConstants();
    // If constants are added, a code equal to its position is returned without the loop; any other
    // code is compared against every constant before the throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EElementType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EElementType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EElementType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EElementType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EElementType(EElementType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Starts at 0 for the first constant built without an explicit code.
     */
    private static int next = 0;
  }
}
