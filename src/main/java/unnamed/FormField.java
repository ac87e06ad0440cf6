package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * One parameter that a module declares (AppHelpers.parseFormField reads it from the manifest).
 * The form, filter and request code reads the same values under several names: name is also key,
 * id and a; title is label; type is c; value is defaultValue; enumOptions is options;
 * placeholders is fallbackOptions; belongTo (the fields it depends on) is conditions and
 * defaultValues; description is hint; nativeField (the native schema as JSON text) is
 * schemaJson; sensitive is hidden and isSecret, since a sensitive value is kept out of the shared
 * settings.
 */
public final class FormField {
    public final String name;
    public final String title;
    public final String type;
    public final String value;
    public final List<Category> enumOptions;
    public final List<Category> placeholders;
    public final List belongTo;
    public final Integer startPage;
    public final Boolean required;
    public final String description;
    public final String placeholder;
    public final String nativeField;
    public final boolean sensitive;

    public final String key;
    public final String id;
    public final String a;
    public final String label;
    public final String c;
    public final String defaultValue;
    public final List<Category> options;
    public final List<Category> fallbackOptions;
    public final List conditions;
    public final List defaultValues;
    public final String hint;
    public final String schemaJson;
    public final boolean hidden;
    public final boolean isSecret;

    public FormField(String name, String title, String type, String value, List enumOptions, List placeholders, List belongTo, Integer startPage, Boolean required, String description, String placeholder, String nativeField, boolean sensitive) {
        name.getClass();
        title.getClass();
        type.getClass();
        enumOptions.getClass();
        placeholders.getClass();
        belongTo.getClass();
        this.name = name;
        this.title = title;
        this.type = type;
        this.value = value;
        this.enumOptions = enumOptions;
        this.placeholders = placeholders;
        this.belongTo = belongTo;
        this.startPage = startPage;
        this.required = required;
        this.description = description;
        this.placeholder = placeholder;
        this.nativeField = nativeField;
        this.sensitive = sensitive;
        this.key = name;
        this.id = name;
        this.a = name;
        this.label = title;
        this.c = type;
        this.defaultValue = value;
        this.options = enumOptions;
        this.fallbackOptions = placeholders;
        this.conditions = belongTo;
        this.defaultValues = belongTo;
        this.hint = description;
        this.schemaJson = nativeField;
        this.hidden = sensitive;
        this.isSecret = sensitive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormField)) {
            return false;
        }
        FormField o = (FormField) other;
        return this.name.equals(o.name) && this.title.equals(o.title) && this.type.equals(o.type)
                && Objects.equals(this.value, o.value) && this.enumOptions.equals(o.enumOptions)
                && this.placeholders.equals(o.placeholders) && this.belongTo.equals(o.belongTo)
                && Objects.equals(this.startPage, o.startPage) && Objects.equals(this.required, o.required)
                && Objects.equals(this.description, o.description) && Objects.equals(this.placeholder, o.placeholder)
                && Objects.equals(this.nativeField, o.nativeField) && this.sensitive == o.sensitive;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.title, this.type, this.value, this.enumOptions, this.placeholders,
                this.belongTo, this.startPage, this.required, this.description, this.placeholder, this.nativeField,
                this.sensitive);
    }

    @Override
    public final String toString() {
        return "FormField(name=" + this.name + ", title=" + this.title + ", type=" + this.type + ", value="
                + this.value + ", enumOptions=" + this.enumOptions + ", placeholders=" + this.placeholders
                + ", belongTo=" + this.belongTo + ", required=" + this.required + ")";
    }
}
