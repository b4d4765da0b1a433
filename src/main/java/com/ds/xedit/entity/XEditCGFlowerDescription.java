/*
 * Carries a CG flower preset: an id, a display name and a Flower holding fill, stroke, background,
 * spacing, shadow and layout settings. All three classes only store constructor values and expose
 * getters, with no setters or validation.
 */
package com.ds.xedit.entity;

public class XEditCGFlowerDescription {

    private String cgFlowerId;
    private String name;
    private Flower flower;

    public XEditCGFlowerDescription(String cgFlowerId, String name, Flower flower) {
        this.cgFlowerId = cgFlowerId;
        this.name = name;
        this.flower = flower;
    }

    public String getCgFlowerId() {
        return cgFlowerId;
    }

    public String getName() {
        return name;
    }

    public Flower getFlower() {
        return flower;
    }

    /**
     * Style values of one preset; shadow holds whatever the caller passed, including null, since
     * the constructor does no checks.
     */
    public static class Flower {

        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private boolean bgEnabled;
        private int bgFillColor;
        /**
         * Kerning and lineHeight are stored as plain floats; no unit or range is enforced here.
         */
        private float kerning;
        private float lineHeight;
        private Shadow shadow;
        private boolean verticalLayout;

        /**
         * Nine values are copied in parameter order; swapping two int or float arguments still
         * compiles, so keep the order fillColor, strokeColor, strokeWidth, bgEnabled, bgFillColor,
         * kerning, lineHeight, shadow, verticalLayout.
         */
        public Flower(int fillColor, int strokeColor, float strokeWidth, boolean bgEnabled, int bgFillColor, float kerning, float lineHeight, Shadow shadow, boolean verticalLayout) {
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.bgEnabled = bgEnabled;
            this.bgFillColor = bgFillColor;
            this.kerning = kerning;
            this.lineHeight = lineHeight;
            this.shadow = shadow;
            this.verticalLayout = verticalLayout;
        }

        public int getFillColor() {
            return fillColor;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        public boolean isBgEnabled() {
            return bgEnabled;
        }

        public int getBgFillColor() {
            return bgFillColor;
        }

        public float getKerning() {
            return kerning;
        }

        public float getLineHeight() {
            return lineHeight;
        }

        public Shadow getShadow() {
            return shadow;
        }

        public boolean isVerticalLayout() {
            return verticalLayout;
        }

        /**
         * Shadow settings of colour, angle, distance and size, stored without range checks, so any
         * value, negative ones included, is kept as given.
         */
        public static class Shadow {

            private int color;
            private float angle;
            private float distance;
            private float size;

            /**
             * Argument order is color, angle, distance, size; the three floats are easy to swap
             * unnoticed.
             */
            public Shadow(int color, float angle, float distance, float size) {
                this.color = color;
                this.angle = angle;
                this.distance = distance;
                this.size = size;
            }

            public int getColor() {
                return color;
            }

            public float getAngle() {
                return angle;
            }

            public float getDistance() {
                return distance;
            }

            public float getSize() {
                return size;
            }
        }
    }
}
