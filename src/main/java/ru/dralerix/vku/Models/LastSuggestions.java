package ru.dralerix.vku.Models;

import java.util.List;

/**
 * The search bar's last suggestions, kept in a JSON file between runs.
 */
public class LastSuggestions {

    public List<String> suggestions;

    public List<String> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }
}
