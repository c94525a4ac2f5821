/*
 * Stand-in for the IDE host: the SQL keyword lists the old lexer knows (lower case).
 */
package oracle.javatools.parser.plsql;

public interface SqlKeywords {
    String[] KW_words = {
        "access", "add", "all", "alter", "and", "any", "as", "asc", "audit", "between", "by", "char",
        "check", "cluster", "column", "comment", "compress", "connect", "create", "current", "date",
        "decimal", "default", "delete", "desc", "distinct", "drop", "else", "exclusive", "exists",
        "file", "float", "for", "from", "grant", "group", "having", "identified", "immediate", "in",
        "increment", "index", "initial", "insert", "integer", "intersect", "into", "is", "level",
        "like", "lock", "long", "maxextents", "minus", "mode", "modify", "noaudit", "nocompress",
        "not", "nowait", "null", "number", "of", "offline", "on", "online", "option", "or", "order",
        "pctfree", "prior", "privileges", "public", "raw", "rename", "resource", "revoke", "row",
        "rowid", "rownum", "rows", "select", "session", "set", "share", "size", "smallint", "start",
        "successful", "synonym", "sysdate", "table", "then", "to", "trigger", "uid", "union",
        "unique", "update", "user", "validate", "values", "varchar", "varchar2", "view", "whenever",
        "where", "with", "join", "inner", "outer", "left", "right", "full", "cross", "natural",
        "using", "merge", "matched", "case", "when", "end", "truncate", "commit", "rollback",
        "savepoint", "replace", "package", "body", "procedure", "function", "type", "return",
        "cascade", "constraint", "primary", "key", "foreign", "references", "sequence", "nvl",
        "decode", "timestamp", "interval", "clob", "blob", "nchar", "nvarchar2", "nclob", "bfile",
        "xmltype", "authid", "editionable", "noneditionable", "force", "explain", "plan", "analyze"
    };

    String[] DW_words = {
        "cube", "rollup", "grouping", "sets", "over", "partition", "rank", "dense_rank", "row_number",
        "lead", "lag", "first_value", "last_value", "dimension", "hierarchy", "attribute",
        "materialized", "refresh", "model", "measures", "rules", "pivot", "unpivot", "within",
        "preceding", "following", "unbounded", "range", "fetch", "first", "next", "only", "offset"
    };
}
