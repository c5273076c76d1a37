package unnamed;

/**
 * Retypes a query typed in the wrong keyboard layout: each letter of the Latin QWERTY layout becomes
 * the Cyrillic letter on the same key, and the other way round ("ghbdtn" gives "привет", "руддщ"
 * gives "hello"). Other characters stay as they are.
 */
public class QueryConverter {
    private static final String LATIN = "qwertyuiop[]asdfghjkl;'zxcvbnm,.`";
    private static final String CYRILLIC = "йцукенгшщзхъфывапролджэячсмитьбюё";

    public static String convert(String query) {
        StringBuilder result = new StringBuilder(query.length());
        for (char c : query.toCharArray()) {
            int latin = LATIN.indexOf(c);
            int cyrillic = CYRILLIC.indexOf(c);
            if (latin != -1) result.append(CYRILLIC.charAt(latin));
            else if (cyrillic != -1) result.append(LATIN.charAt(cyrillic));
            else result.append(c);
        }
        return result.toString();
    }
}
