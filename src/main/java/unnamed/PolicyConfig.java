/*
 * Immutable holder for one policy setting: an enabled flag, a ConstraintSet, a Commands value, two
 * ImmutableLists and an extras Bundle, all stored as given. The static initializer runs once, at
 * class initialization. It builds four shared presets from the id lists on ConstraintId: the
 * ConstraintSets strictFilter and basicFilter, and the Commands values strictPolicy and
 * basicPolicy made by PolicyBuilder. Callers use a preset or pass their own values to the
 * constructor.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;
import java.util.List;

public final class PolicyConfig {
    public static final ConstraintSet strictFilter;
    public static final ConstraintSet basicFilter;
    public static final Commands strictPolicy;
    public static final Commands basicPolicy;
    public final boolean enabled;
    public final ConstraintSet primaryConstraints;
    public final Commands secondaryConstraints;
    public final ImmutableList primaryPolicy;
    public final ImmutableList secondaryPolicy;
    public final Bundle extras;

    public PolicyConfig(
            final boolean enabled,
            final ConstraintSet primaryConstraints,
            final Commands secondaryConstraints,
            final ImmutableList primaryPolicy,
            final ImmutableList secondaryPolicy,
            final Bundle extras
    ) {
        // The fields keep the passed references, so a caller that later changes the Bundle also
        // changes this config's extras.
        this.enabled = enabled;
        this.primaryConstraints = primaryConstraints;
        this.secondaryConstraints = secondaryConstraints;
        this.primaryPolicy = primaryPolicy;
        this.secondaryPolicy = secondaryPolicy;
        this.extras = extras;
    }

    static {
        // First block: strictFilter
        HashSet strictExclusionSet = new HashSet();
        // strictFilter holds every basic and extra id. The HashSet drops any id listed in both.
        List BASIC_IDS = ConstraintId.BASIC_IDS;
        // Each raw Integer id is wrapped in a new ConstraintId before being added, so duplicates
        // merge only as far as ConstraintId equality allows.
        for (int i = 0; i < BASIC_IDS.size(); i++) {
            Integer id = (Integer) BASIC_IDS.get(i);
            int intValue = id.intValue();
            ConstraintId constraintId = new ConstraintId(intValue);
            strictExclusionSet.add(constraintId);
        }
        List EXTRA_IDS = ConstraintId.EXTRA_IDS;
        for (int i = 0; i < EXTRA_IDS.size(); i++) {
            Integer id = (Integer) EXTRA_IDS.get(i);
            int intValue = id.intValue();
            ConstraintId constraintId = new ConstraintId(intValue);
            strictExclusionSet.add(constraintId);
        }
        // strictFilter gets its own HashSet, and basicFilter below gets a separate one, so the two
        // presets are built from different sets.
        strictFilter = new ConstraintSet(strictExclusionSet);

        // Second block: basicFilter
        HashSet negotiationIds = new HashSet();
        // basicFilter holds only the basic ids.
        for (int i = 0; i < BASIC_IDS.size(); i++) {
            Integer id = (Integer) BASIC_IDS.get(i);
            int intValue = id.intValue();
            ConstraintId constraintId = new ConstraintId(intValue);
            negotiationIds.add(constraintId);
        }
        basicFilter = new ConstraintSet(negotiationIds);

        // Third block: built and discarded
        BundleHolder bundleHolder = new BundleHolder((byte) 18);
        // STRICT_IDS is read once here and reused by the next block.
        List STRICT_IDS = ConstraintId.STRICT_IDS;
        bundleHolder.addIds(STRICT_IDS);
        bundleHolder.addIds(ConstraintId.STRICT_EXTRA_IDS);
        bundleHolder.addIds(BASIC_IDS);
        bundleHolder.addIds(EXTRA_IDS);
        new ConstraintSet((HashSet) bundleHolder.ids);

        // Fourth block: built and discarded
        HashSet requiredSet = new HashSet();
        for (int i = 0; i < STRICT_IDS.size(); i++) {
            Integer id = (Integer) STRICT_IDS.get(i);
            int intValue = id.intValue();
            ConstraintId constraintId = new ConstraintId(intValue);
            requiredSet.add(constraintId);
        }
        for (int i = 0; i < BASIC_IDS.size(); i++) {
            Integer id = (Integer) BASIC_IDS.get(i);
            int intValue = id.intValue();
            ConstraintId constraintId = new ConstraintId(intValue);
            requiredSet.add(constraintId);
        }
        new ConstraintSet(requiredSet);

        // Fifth block: strictPolicy
        PolicyBuilder builder = new PolicyBuilder();
        // strictPolicy allows both the base and the default selection across lanes.
        builder.allowCrossLane.add(PolicyBuilder.baseSelection);
        builder.allowCrossLane.add(PolicyBuilder.defaultSelection);
        // toIdSet turns the builder's state into the Commands value kept as the preset.
        strictPolicy = builder.toIdSet();

        // Sixth block: basicPolicy
        PolicyBuilder builder2 = new PolicyBuilder();
        // basicPolicy allows only the base selection across lanes.
        builder2.allowCrossLane.add(PolicyBuilder.baseSelection);
        // A fresh builder is used, so the default selection added to the first builder does not
        // carry over into basicPolicy.
        basicPolicy = builder2.toIdSet();
    }
}
