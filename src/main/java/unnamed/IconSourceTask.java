/*
 * A Task whose run branches on kind over eight untyped slots. Kind 0 saves a source's icon image
 * address and site override, then refreshes. Kind 1 shows episode cards if the gate allows. Kind 2
 * clears one form field and recomputes field visibility. Any other kind validates a form and
 * either submits its values or focuses the first failing field. Each constructor fills the slots
 * in its own order, and run casts them per kind, so the kind must match the constructor that
 * stored them.
 */
package unnamed;

import kotlin.Unit;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IconSourceTask implements Task {
    /**
     * The first constructor fixes this at 1 and the second at 2. The third takes it from the
     * caller, so the caller must pass 0 or a value above 2 for the casts in run to succeed.
     */
    public final byte kind;
    /**
     * What each slot holds depends on kind; the casts at the start of each branch in run give the
     * expected types.
     */
    public final Object first, second, third, fourth, fifth, sixth, seventh, activity;

    public IconSourceTask(FetchGate gate, MainActivity mainActivity, ProgressBar progressBar, LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, PlaylistHandler playlistHandler, HomeSectionFetcher sectionFetcher) {
        this.kind = 1;
        this.first = gate;
        this.activity = mainActivity;
        this.second = progressBar;
        this.third = linearLayout;
        this.fourth = textView;
        this.fifth = linearLayout2;
        this.sixth = playlistHandler;
        this.seventh = sectionFetcher;
    }

    /**
     * For kind 2 the value map goes into the activity slot and the EditText into first, in the
     * order that the kind-2 branch casts them.
     */
    public IconSourceTask(LinkedHashMap linkedHashMap, FormField formField, EditText editText, List list, Map map, LinkedHashMap linkedHashMap2, LinkedHashMap linkedHashMap3, LinkedHashMap linkedHashMap4) {
        this.kind = 2;
        this.activity = linkedHashMap;
        this.second = formField;
        this.first = editText;
        this.third = list;
        this.fourth = map;
        this.fifth = linkedHashMap2;
        this.sixth = linkedHashMap3;
        this.seventh = linkedHashMap4;
    }

    /**
     * Used for kind 0 and for the form-submit kind. In kind 0, the two Serializable slots carry
     * the previous site text and the preference key.
     */
    public IconSourceTask(Object obj, Object obj2, Object obj3, Serializable serializable, Serializable serializable2, Object obj4, SheetDialog tagActionSheet, Object function, byte b) {
        this.kind = b;
        this.activity = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = serializable;
        this.fourth = serializable2;
        this.fifth = obj4;
        this.sixth = tagActionSheet;
        this.seventh = function;
    }

    @Override // unnamed.Task
    public final Object run() {
        // Every slot is read into a local once. Each branch casts only the slots it uses.
        byte b = this.kind;
        Object obj = this.seventh;
        Object obj2 = this.sixth;
        Object obj3 = this.fifth;
        Object obj4 = this.fourth;
        Object obj5 = this.third;
        Object obj6 = this.second;
        Object obj7 = this.first;
        Object obj8 = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj8;
                EditText editText = (EditText) obj7;
                EditText editText2 = (EditText) obj6;
                String str = (String) obj5;
                String key = (String) obj4;
                SharedPreferences sharedPreferences = (SharedPreferences) obj3;
                SheetDialog tagActionSheet = (SheetDialog) obj2;
                Task task = (Task) obj;
                int i = MainActivity.ROW_SPACING_DP;
                // When hasAccess() is true, the branch returns before any preference is touched or
                // the sheet is dismissed.
                if (mainActivity.hasAccess()) {
                    return unit;
                }
                String url;
                // cleanText throws on an unusable image address. The error then appears on the
                // address field and nothing is saved.
                try {
                    ArrayList list = SourceParser.scriptPatterns;
                    url = SourceParser.cleanText(editText.getText().toString());
                } catch (Exception unused) {
                    editText.setError("请输入完整的 HTTP 或 HTTPS 图片地址");
                    return unit;
                }
                String trim = StringUtils2.trim(editText2.getText().toString()).toString();
                // The site text is accepted when it is blank, which clears the override, or when
                // FaviconUrlResolver can resolve it. Anything else gets the error at the end of
                // this branch.
                if (StringUtils2.isBlank(trim) || FaviconUrlResolver.resolve(trim) != null) {
                    // Override preferences are written only if the trimmed text differs from the
                    // previous value passed in, so resubmitting the same site skips this write.
                    if (!trim.equals(str)) {
                        SharedPreferences.Editor sharedPreferencesEdit = mainActivity.getSharedPreferences("source_icon_sites", 0).edit();
                        if (StringUtils2.isBlank(trim)) {
                            // Overrides live in "source_icon_sites" under "override:" plus the
                            // source key. A blank site removes that entry.
                            sharedPreferencesEdit.remove("override:".concat(key));
                        } else {
                            // The text is resolved a second time and the resolved form is what
                            // gets stored, not the raw input.
                            String strResolve = FaviconUrlResolver.resolve(trim);
                            if (strResolve != null) {
                                sharedPreferencesEdit.putString("override:".concat(key), strResolve);
                            }
                        }
                        sharedPreferencesEdit.apply();
                    }
                    SharedPreferences sharedPreferencesBuild = mainActivity.getSharedPreferences("source_icon_failures", 0);
                    // Every save clears the whole "source_icon_failures" file, for all sources,
                    // not just this key.
                    sharedPreferencesBuild.edit().clear().apply();
                    // A blank cleaned address removes the key's stored icon address; otherwise the
                    // cleaned address is stored.
                    if (StringUtils2.isBlank(url)) {
                        sharedPreferences.edit().remove(key).apply();
                    } else {
                        sharedPreferences.edit().putString(key, url).apply();
                    }
                    // All preference writes happen first; then the source's cached data is
                    // dropped, the sheet is dismissed, and the follow-up task runs, in that order.
                    mainActivity.removeSourceData(key);
                    tagActionSheet.dismiss();
                    task.run();
                    return unit;
                }
                editText2.setError("请输入公开网站域名或地址");
                return unit;
            case 1:
                FetchGate gate = (FetchGate) obj7;
                MainActivity activity = (MainActivity) obj8;
                ProgressBar progressBar = (ProgressBar) obj6;
                LinearLayout linearLayout = (LinearLayout) obj5;
                TextView textView = (TextView) obj4;
                LinearLayout linearLayout2 = (LinearLayout) obj3;
                PlaylistHandler post = (PlaylistHandler) obj2;
                HomeSectionFetcher section = (HomeSectionFetcher) obj;
                // If tryAcquire fails, this branch does nothing and just returns.
                if (gate.tryAcquire()) {
                    MainActivity.showEpisodeCards(activity, progressBar, linearLayout, textView, linearLayout2, post, section);
                }
                return unit;
            case 2:
                LinkedHashMap values = (LinkedHashMap) obj8;
                FormField field = (FormField) obj6;
                TextView input = (EditText) obj7;
                List viewVariationRules = (List) obj5;
                Map defaultValues = (Map) obj4;
                LinkedHashMap itemViews = (LinkedHashMap) obj3;
                LinkedHashMap errorViews = (LinkedHashMap) obj2;
                LinkedHashMap sourceViewGroups = (LinkedHashMap) obj;
                // The field is set to an empty string rather than removed, so its key stays in
                // values for the visibility refresh.
                values.put(field.key, "");
                input.setText("");
                input.setHint(field.label);
                // Visibility is recomputed only after both the stored value and the input view are
                // cleared, so it sees the emptied field.
                ControlUtils.refreshFieldVisibility(viewVariationRules, values, defaultValues, itemViews, errorViews, sourceViewGroups);
                return unit;
            default:
                List fields = (List) obj8;
                LinkedHashMap values2 = (LinkedHashMap) obj7;
                Map defaultValues2 = (Map) obj6;
                ArrayList viewVariationRules2 = (ArrayList) obj5;
                LinkedHashMap errorViews2 = (LinkedHashMap) obj4;
                LinkedHashMap sourceViewGroups2 = (LinkedHashMap) obj3;
                SheetDialog tagActionSheet2 = (SheetDialog) obj2;
                Callback2 onAddFeedToLibrary = (Callback2) obj;
                DrawableFactory drawableFactory = DrawableFactory.INSTANCE;
                // MapsKt.plus lets entered values replace defaults on the same key. The merged map
                // decides which fields count as visible.
                LinkedHashMap viewVariation = DrawableFactory.computeVisibleValues(drawableFactory, fields, kotlin.collections.MapsKt.plus(defaultValues2, values2), 0, 0, 28);
                // A copy is made so that adding blanks for unfilled fields does not change the
                // caller's value map.
                LinkedHashMap map2 = new LinkedHashMap(values2);
                ArrayList arrayList2 = new ArrayList();
                Iterator<FormField> it = viewVariationRules2.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (DrawableFactory.isVisible((FormField) next, viewVariation)) {
                        arrayList2.add(next);
                    }
                }
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    FormField formField = (FormField) it2.next();
                    // A visible field with no entry and a blank default gets "" so it is present
                    // when filterFields runs. A field with a non-blank default is left to the
                    // merged defaults.
                    if (!map2.containsKey(formField.key) && StringUtils2.isBlank(formField.defaultValue)) {
                        map2.put(formField.key, "");
                    }
                }
                // Fields returned here receive the fill-in message below and take precedence over
                // the invalid list.
                List<FormField> listFilterFields = drawableFactory.filterFields(fields, kotlin.collections.MapsKt.plus(defaultValues2, map2));
                ArrayList arrayList3 = new ArrayList();
                Iterator<FormField> it3 = viewVariationRules2.iterator();
                while (it3.hasNext()) {
                    FormField next2 = it3.next();
                    if (DrawableFactory.isVisible(next2, viewVariation)) {
                        List<Category> list3 = next2.options;
                        String str3 = next2.key;
                        // A visible field is treated as invalid when validateInput returns a
                        // message. When validateInput returns null, the field is invalid only if
                        // it is an enumeration with options whose non-blank value matches no
                        // option. For example, options "a" and "b" with value "c" is invalid, but
                        // a blank value is skipped.
                        if (PlaybackUtils.validateInput(next2, (String) viewVariation.get(str3)) == null) {
                            if (!next2.type.equals("enumeration") || list3.isEmpty()) {
                                continue;
                            }
                            CharSequence selected = (CharSequence) viewVariation.get(str3);
                            if (selected == null || StringUtils2.isBlank(selected)) {
                                continue;
                            }
                            // A value that matches one of the offered options is valid
                            boolean matched = false;
                            Iterator<Category> it4 = list3.iterator();
                            while (it4.hasNext()) {
                                if (CoreHelpers.a(it4.next().value, viewVariation.get(str3))) {
                                    matched = true;
                                    break;
                                }
                            }
                            if (matched) {
                                continue;
                            }
                        }
                        arrayList3.add(next2);
                    }
                }
                // Each error view gets its text and visibility: 0 is VISIBLE and 8 is GONE. When
                // validateInput returns null, as in the unmatched-option case, the fixed
                // choose-an-option text is shown.
                for (Map.Entry entry : (Set<Map.Entry>) errorViews2.entrySet()) {
                    FormField field2 = (FormField) entry.getKey();
                    TextView textView3 = (TextView) entry.getValue();
                    boolean zContains = listFilterFields.contains(field2);
                    String str4 = "";
                    if (zContains) {
                        str4 = "请填写".concat(field2.label);
                    } else if (arrayList3.contains(field2)) {
                        String strValidateInput = PlaybackUtils.validateInput(field2, (String) viewVariation.get(field2.key));
                        if (strValidateInput == null) {
                            strValidateInput = "请选择脚本提供的选项";
                        }
                        str4 = strValidateInput;
                    }
                    textView3.setText(str4);
                    textView3.setVisibility((listFilterFields.contains(field2) || arrayList3.contains(field2)) ? 0 : 8);
                }
                // Submission happens only when no field is missing and none is invalid. Keys that
                // match no field in the rule list, such as leftovers from hidden fields in the
                // value map, are dropped. ActionTask2 kind 19 then carries the filtered map to the
                // callback.
                if (listFilterFields.isEmpty() && arrayList3.isEmpty()) {
                    // Only submit values that belong to one of the form's fields
                    AbstractMap submitted = new LinkedHashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                        String fieldKey = (String) entry.getKey();
                        for (Object candidate : viewVariationRules2) {
                            if (((FormField) candidate).key.equals(fieldKey)) {
                                submitted.put(entry.getKey(), entry.getValue());
                                break;
                            }
                        }
                    }
                    tagActionSheet2.showWhenReady(new ActionTask2(onAddFeedToLibrary, submitted, (byte) 19));
                    return unit;
                }
                FormField firstMissing = (FormField) kotlin.collections.CollectionsKt.firstOrNull(listFilterFields);
                // Focus goes to the first missing field, or else to the first invalid one. At
                // least one list is non-empty here, so first() finds an element. A field with no
                // registered input view gets no focus.
                View view = (EditText) sourceViewGroups2.get(firstMissing == null ? (FormField) kotlin.collections.CollectionsKt.first(arrayList3) : firstMissing);
                if (view != null) {
                    view.requestFocus();
                }
                return unit;
        }
    }
}
