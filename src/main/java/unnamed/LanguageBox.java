package unnamed;

import java.util.Locale;
import java.util.TreeMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;

/**
 * A choice of the user-interface language. Each item is {name in its own language, English name, language
 * code}; the languages are those that the Java platform knows.
 */
public class LanguageBox extends JComboBox<String[]> {

    private static final long serialVersionUID = 1L;

    public LanguageBox() {
        // The map is keyed by language code, so items are sorted by code and each language appears
        // once, however many regional locales share it.
        TreeMap<String, String[]> languages = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String code = locale.getLanguage();
            // The root locale has an empty code and is left out.
            if (!code.isEmpty() && !languages.containsKey(code)) {
                languages.put(code, new String[] {locale.getDisplayLanguage(locale),
                        locale.getDisplayLanguage(Locale.ENGLISH), code});
            }
        }
        languages.values().forEach(this::addItem);
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                // Only the language's own name is shown; values that are not items are shown as
                // they are.
                Object text = value instanceof String[] ? ((String[]) value)[0] : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        // When the platform lists no English, the first item added stays selected.
        select(Locale.ENGLISH.getLanguage());
    }

    /** Selects the language of a code (such as "fr" or "fr_FR"); English if the code is unknown. */
    public void select(String code) {
        // Only the part before the first '_' or '-' counts. Null looks for the empty code, which
        // no item has.
        String language = code == null ? "" : new Locale(code.split("[_-]")[0]).getLanguage();
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i)[2].equals(language)) {
                setSelectedIndex(i);
                return;
            }
        }
        // This guard stops endless recursion when English itself is missing.
        if (!Locale.ENGLISH.getLanguage().equals(language)) {
            select(Locale.ENGLISH.getLanguage());
        }
    }

    public void selectLocale(String code) {
        select(code);
    }

    /** The code of the selected language. */
    public String getSelected() {
        Object item = getSelectedItem();
        // Empty when nothing is selected.
        return item instanceof String[] ? ((String[]) item)[2] : "";
    }
}
