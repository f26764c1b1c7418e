/*
 * Holds the four animation resources and the transition style of a fragment transaction as
 * immutable fields, filled through the nested Builder. A value that is never set stays 0.
 */
package navigation;

/**
 * Animations and transition style of one fragment transaction.
 */
public final class AnimationBuilder {
    public final int enterAnimation;
    public final int exitAnimation;
    public final int popEnterAnimation;
    public final int popExitAnimation;
    public final int transition;

    /**
     * Copies the builder's values, so later builder calls do not change an instance that is
     * already built.
     */
    private AnimationBuilder(Builder builder) {
        enterAnimation = builder.enterAnimation;
        exitAnimation = builder.exitAnimation;
        popEnterAnimation = builder.popEnterAnimation;
        popExitAnimation = builder.popExitAnimation;
        transition = builder.transition;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int enterAnimation;
        private int exitAnimation;
        private int popEnterAnimation;
        private int popExitAnimation;
        private int transition;

        /**
         * All four animations are set together; a second call overwrites all of them.
         */
        public Builder customAnimations(int enter, int exit, int popEnter, int popExit) {
            enterAnimation = enter;
            exitAnimation = exit;
            popEnterAnimation = popEnter;
            popExitAnimation = popExit;
            return this;
        }

        public Builder transitionStyle(int transition) {
            this.transition = transition;
            return this;
        }

        public AnimationBuilder build() {
            return new AnimationBuilder(this);
        }
    }
}
