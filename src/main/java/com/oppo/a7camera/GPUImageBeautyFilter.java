/*
 * Runs the bilateral-style smoothing shader through GPUImage and keeps its three uniforms in step
 * with Java-side state. onInit looks up the uniform locations once the program is linked.
 * onInitialized then pushes the stored levels. onOutputSizeChanged sets the sampling step from the
 * output size. The setters always store the level, but upload it only once the filter is
 * initialized, so a level set early is applied later by onInitialized.
 */
package com.oppo.a7camera;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Skin smoothing and brightening. Each pixel is averaged with its neighbours, each weighted by how alike its
 * colour is, so edges keep; the beauty level (0 to 1) mixes that average in, the bright level (0 to 1) lifts it.
 */
public class GPUImageBeautyFilter extends GPUImageFilter {
    /**
     * A 5x5 window gives 25 samples. The centre sample has difference 0 and weight 1, so weightSum
     * is at least 1. A neighbour 0.2 off in each channel gives dot 0.12, times 20 is 2.4, and
     * exp(-2.4) is about 0.09. The lift term is zero at 0 and 1. At 0.5 with brightLevel 1 it
     * gives 0.5 + 0.5*0.5*0.5 = 0.625.
     */
    public static final String BEAUTY_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 singleStepOffset;\n" +
            "uniform float beautyLevel;\n" +
            "uniform float brightLevel;\n" +
            "\n" +
            "void main() {\n" +
            "    vec4 centralColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    float weightSum = 0.0;\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            vec3 sampleColor = texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * singleStepOffset).rgb;\n" +
            "            vec3 difference = sampleColor - centralColor.rgb;\n" +
            "            float weight = exp(-dot(difference, difference) * 20.0);\n" +
            "            sum += sampleColor * weight;\n" +
            "            weightSum += weight;\n" +
            "        }\n" +
            "    }\n" +
            "    vec3 smoothColor = mix(centralColor.rgb, sum / weightSum, beautyLevel);\n" +
            "    vec3 brightColor = smoothColor + (1.0 - smoothColor) * smoothColor * brightLevel * 0.5;\n" +
            "    gl_FragColor = vec4(clamp(brightColor, 0.0, 1.0), centralColor.a);\n" +
            "}";

    /**
     * Uniform locations are only valid after onInit; GLES returns -1 for a name that is not an
     * active uniform.
     */
    private int mSingleStepOffsetLocation;
    private int mBeautyLevelLocation;
    private int mBrightLevelLocation;
    /**
     * Both levels start at 0, which leaves the pixel unchanged: mix picks centralColor, and the
     * lift term vanishes.
     */
    private float mBeautyLevel;
    private float mBrightLevel;

    public GPUImageBeautyFilter() {
        super(NO_FILTER_VERTEX_SHADER, BEAUTY_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These lookups need the linked program, so they follow super.onInit.
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mBeautyLevelLocation = GLES20.glGetUniformLocation(getProgram(), "beautyLevel");
        mBrightLevelLocation = GLES20.glGetUniformLocation(getProgram(), "brightLevel");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Replays levels set before initialization, when the setters could only store them.
        setBeautyLevel(mBeautyLevel);
        setBrightLevel(mBrightLevel);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The step is two pixels: for width 1080 it is about 0.00185. The loop's -2..2 offsets
        // therefore reach four pixels either side of the centre.
        setFloatVec2(mSingleStepOffsetLocation, new float[]{2.0f / width, 2.0f / height});
    }

    public void setBeautyLevel(float beautyLevel) {
        mBeautyLevel = beautyLevel;
        // Before initialization there is no valid location, so the value waits in the field.
        if (isInitialized()) {
            setFloat(mBeautyLevelLocation, beautyLevel);
        }
    }

    public void setBrightLevel(float brightLevel) {
        mBrightLevel = brightLevel;
        if (isInitialized()) {
            setFloat(mBrightLevelLocation, brightLevel);
        }
    }
}
