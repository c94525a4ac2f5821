/*
 * Holds the SQL, bind values and table name that describe an editable grid, fixed at construction
 * and read back through getters. Non-null bind collections are wrapped in read-only views, so
 * callers cannot modify them through this object, though later changes to the caller's originals
 * still show through. A null list or map stays null and its getter returns null.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.Collections;
import java.util.List;
import java.util.Map;

    /** a utility class for passing information about an editable grid
     */
public class EditableGridInfo {
        protected String _sql;
        protected List<?> _bindList=null;
        protected Map<String, ?> _bindMap=null;
        protected String _tablename;
        //--------------------------------------------------------------------------
        public EditableGridInfo(String sql, List<?> bindList, Map<String, ?> bindMap, String tablename) {
            _sql = sql;
            if (bindList != null) {
                _bindList=Collections.unmodifiableList(bindList);
            }
            if (bindMap != null) {
                _bindMap=Collections.unmodifiableMap(bindMap);
            }
            _tablename = tablename;
        }

        //--------
        public String getSql() {
            return _sql;
        }

        public List<?> getBindList() {
            return _bindList;
        }

        public Map<String, ?> getBindMap() {
            return _bindMap;
        }

        public String getTablename() {
            return _tablename;
        }

    }
