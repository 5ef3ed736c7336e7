// Stands in for LitePal (org.litepal), which no registry serves: a small working replacement over
// Android's SQLite, written from what this app calls.
package org.litepal.crud;

import java.util.List;

/**
 * A query made by DataSupport.where: a where clause followed by the values of its ? marks.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the matching rows in id order.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(conditions),
                DataSupport.arguments(conditions), "id", null);
    }
}
