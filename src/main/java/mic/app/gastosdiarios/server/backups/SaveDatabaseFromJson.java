/*
 * Orders backup values by their text, compared lexicographically, so "10" sorts before "9".
 */
package mic.app.gastosdiarios.server.backups;

import mic.app.gastosdiarios.server.Value;

public class SaveDatabaseFromJson {

    public static int compareValues(Value value1, Value value2) {
        return value1.getValue().compareTo(value2.getValue());
    }
}
