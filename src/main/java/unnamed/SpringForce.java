package unnamed;

/**
 * A damped spring pulling towards a final position: mNaturalFreq is the square root of its
 * stiffness, mDampingRatio 1 settles without overshoot, below 1 it overshoots. mInitialized is
 * cleared when the two change, so the coefficients are computed again.
 */
public final class SpringForce {
    public double mNaturalFreq = Math.sqrt(1500.0);
    public double mDampingRatio = 0.5;
    public boolean mInitialized;
    private double mFinalPosition;
    private double mValueThreshold;
    private double mVelocityThreshold;
    private double mGammaPlus;
    private double mGammaMinus;
    private double mDampedFreq;
    // The value and velocity after the last step.
    float stepValue;
    float stepVelocity;

    public SpringForce(float finalPosition) {
        this.mFinalPosition = finalPosition;
    }

    public float getFinalPosition() {
        return (float) this.mFinalPosition;
    }

    public void setFinalPosition(float finalPosition) {
        this.mFinalPosition = finalPosition;
    }

    /** The spring is at rest once value and velocity are both within these thresholds. */
    void setValueThreshold(double threshold) {
        this.mValueThreshold = Math.abs(threshold);
        this.mVelocityThreshold = this.mValueThreshold * 62.5;
    }

    boolean isAtEquilibrium(float value, float velocity) {
        return Math.abs(velocity) < this.mVelocityThreshold && Math.abs(value - getFinalPosition()) < this.mValueThreshold;
    }

    private void init() {
        if (this.mInitialized) {
            return;
        }
        double ratio = this.mDampingRatio;
        double freq = this.mNaturalFreq;
        if (ratio > 1.0) {
            this.mGammaPlus = -ratio * freq + freq * Math.sqrt(ratio * ratio - 1.0);
            this.mGammaMinus = -ratio * freq - freq * Math.sqrt(ratio * ratio - 1.0);
        } else if (ratio >= 0.0 && ratio < 1.0) {
            this.mDampedFreq = freq * Math.sqrt(1.0 - ratio * ratio);
        }
        this.mInitialized = true;
    }

    /** Advances the spring by elapsedMs from lastValue moving at lastVelocity (per second). */
    void step(double lastValue, double lastVelocity, long elapsedMs) {
        init();
        double t = elapsedMs / 1000.0;
        double x0 = lastValue - this.mFinalPosition;
        double ratio = this.mDampingRatio;
        double freq = this.mNaturalFreq;
        double displacement;
        double velocity;
        if (ratio > 1.0) {
            double b = (this.mGammaMinus * x0 - lastVelocity) / (this.mGammaMinus - this.mGammaPlus);
            double a = x0 - b;
            displacement = a * Math.exp(this.mGammaMinus * t) + b * Math.exp(this.mGammaPlus * t);
            velocity = a * this.mGammaMinus * Math.exp(this.mGammaMinus * t) + b * this.mGammaPlus * Math.exp(this.mGammaPlus * t);
        } else if (ratio == 1.0) {
            double b = lastVelocity + freq * x0;
            double decay = Math.exp(-freq * t);
            displacement = (x0 + b * t) * decay;
            velocity = (x0 + b * t) * decay * -freq + b * decay;
        } else {
            double damped = this.mDampedFreq;
            double sinCoeff = (ratio * freq * x0 + lastVelocity) / damped;
            double decay = Math.exp(-ratio * freq * t);
            displacement = decay * (x0 * Math.cos(damped * t) + sinCoeff * Math.sin(damped * t));
            velocity = displacement * -freq * ratio + decay * (-damped * x0 * Math.sin(damped * t) + damped * sinCoeff * Math.cos(damped * t));
        }
        this.stepValue = (float) (displacement + this.mFinalPosition);
        this.stepVelocity = (float) velocity;
    }
}
