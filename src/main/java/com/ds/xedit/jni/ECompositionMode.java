/*
 * Maps twenty-six composition modes to integer codes and back. Codes follow declaration order from
 * Normal at 0 through Luminosity at 25, since every constant uses the no-argument constructor and
 * takes the next counter value.
 */
package com.ds.xedit.jni;

public enum ECompositionMode {
  ECompositionMode_Normal,
  ECompositionMode_Overlay,
  ECompositionMode_Dissolve,
  ECompositionMode_ColorBurn,
  ECompositionMode_ColorDodge,
  ECompositionMode_Darken,
  ECompositionMode_DarkerColor,
  ECompositionMode_Lighten,
  ECompositionMode_Multiply,
  ECompositionMode_Screen,
  ECompositionMode_LinearBurn,
  ECompositionMode_LinearDodge,
  ECompositionMode_LighterColor,
  ECompositionMode_SoftLight,
  ECompositionMode_HardLight,
  ECompositionMode_LinearLight,
  ECompositionMode_PinLight,
  ECompositionMode_HardMix,
  ECompositionMode_Difference,
  ECompositionMode_Exclusion,
  ECompositionMode_Subtract,
  ECompositionMode_Divide,
  ECompositionMode_Hue,
  ECompositionMode_Saturation,
  ECompositionMode_Color,
  /**
   * Adding a constant anywhere but the end shifts the code of every constant after it.
   */
  ECompositionMode_Luminosity;

  public final int swigValue() {
    return swigValue;
  }

  public static ECompositionMode swigToEnum(int swigValue) {
    ECompositionMode[] swigValues = ECompositionMode.class.getEnumConstants();
    // With codes equal to positions, swigToEnum(8) returns ECompositionMode_Multiply here, while
    // swigToEnum(26) fails the range check, finds no match and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECompositionMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECompositionMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECompositionMode() {
    // The counter is shared only among this enum's constants.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECompositionMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECompositionMode(ECompositionMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
