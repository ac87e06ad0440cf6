/*
 * Callback bound to one activity and one web rule, with caseType choosing how the argument is
 * used. Cases 0, 2 and 4 open episodes for a MediaEntry; 1 and 3 verify a site string with
 * different follow-up task codes. Case 5 handles a menu index, 6 runs after a rule update, and any
 * other value handles the removal choice. Cases 5, 6 and the default form a chain, since case 5
 * builds listeners of types 6 and 7, and every case returns Unit.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

public final class RuleActionListener implements Callback2 {
   public final byte caseType;
   public final MainActivity activity;
   public final WebRule rule;

   public RuleActionListener(MainActivity activity, WebRule rule, byte caseType) {
      this.caseType = caseType;
      this.activity = activity;
      this.rule = rule;
   }

   @Override
   public final Object invoke(Object arg) {
      byte caseType = this.caseType;
      MainActivity activity = this.activity;
      Unit done = Unit.INSTANCE;
      WebRule rule = this.rule;
      switch (caseType) {
         case 0: {
            MediaEntry entry = (MediaEntry)arg;
            activity.openWebEpisodes(rule, entry);
            return done;
         }
         case 1: {
            String site = (String)arg;
            activity.verifySite(rule, site, new ActionTask3(activity, (byte)13));
            return done;
         }
         case 2: {
            MediaEntry entry = (MediaEntry)arg;
            activity.openWebEpisodes(rule, entry);
            return done;
         }
         case 3: {
            String site = (String)arg;
            activity.verifySite(rule, site, new ActionTask3(activity, (byte)12));
            return done;
         }
         case 4: {
            MediaEntry entry = (MediaEntry)arg;
            activity.openWebEpisodes(rule, entry);
            return done;
         }
         case 5: {
            String ruleId = rule.id;
            String ruleTitle = rule.title;
            int action = (Integer)arg;
            // Index 0 switches source, 1 updates and 2 prompts removal; any other index opens a
            // two-choice sheet whose answer comes back into the default case through type 7.
            switch (action) {
               case 0:
                  activity.switchSource(ruleId);
                  break;
               case 1:
                  if (!StringUtils2.isNullOrEmpty(rule.sourceUrl)) {
                     activity.startFetch("正在更新规则", new SuspendWrapper(activity, null, rule, null, (byte) 0), new RuleActionListener(activity, rule, (byte)6));
                  } else {
                     // A rule loaded from a local file cannot be refetched.
                     activity.showAlert("本地规则", "请重新选择原来的规则文件进行更新。");
                  }
                  break;
               case 2:
                  activity.promptRemove(ruleId, ruleTitle, new ActionTask3(activity, (byte)19));
                  break;
               default:
                  MainActivity.showOptionsSheet(activity, activity, StringFormat.format("移除 ", ruleTitle, "？"), CollectionUtils.listOf(new String[]{"移除内容源", "保留"}), 0, null, new RuleActionListener(activity, rule, (byte)7), 24);
            }

            return done;
         }
         case 6: {
            // Called once the rule update has finished.
            String ruleId = rule.id;
            // Cached data and branding for the rule are dropped before showJsonSource redraws the
            // list.
            activity.removeSourceData(ruleId);
            activity.brandingCache.remove(ruleId);
            activity.showJsonSource();
            activity.showToast("规则已更新");
            return done;
         }
         default: {
            int choice = (Integer)arg;
            // Only choice 0, the first sheet option, removes the rule; any other choice keeps it
            // and changes nothing.
            if (choice == 0) {
               String ruleId = rule.id;
               activity.removeSourceData(ruleId);
               WebRuleStore store = activity.webRules;
               if (store == null) {
                  // throwUninitializedProperty throws, so store is never null when removeRule
                  // runs.
                  Intrinsics.throwUninitializedProperty("webRules");
               }

               store.removeRule(rule);
               activity.brandingCache.remove(ruleId);
               // Stop using the removed rule as discovery source.
               if (Intrinsics.areEqual(activity.sharedPrefs().getString("discovery_source", ""), ruleId)) {
                  activity.sharedPrefs().edit().putString("discovery_source", "").apply();
               }

               activity.showJsonSource();
            }

            return done;
         }
      }
   }
}
