/*
 * Gives the Oracle tree panel the name "Oracle" and number 1, as Oracle does, plus a fixed PL/SQL
 * sample. getSample builds a new string on each call by appending lines in order, each ending in a
 * newline. The text keeps a raw, unformatted layout: uneven spacing, comments in odd places and
 * keywords run together on one line.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class OracleTree extends CodingStyleTreeDisplayPanel {

	private static final long serialVersionUID = 7874408208686605797L;

	@Override
	public String getPlatformString() {
		return "Oracle";
	}

	@Override
	public int getPlatformInt() {
		return 1;
	}

	@Override
	public String getSample() {
		// The appends must stay in this order, since later lines close the blocks and comments
		// that earlier lines open.
		StringBuffer sB = new StringBuffer("");
		// Both opening block comments enclose a query in quotes, double here and single next, so
		// the query text sits inside a comment and not in code.
		sB.append("/* Comment... embedded in double quotes \"select embedded_double_query from mytable\" */ \n");
		sB.append("/* Embedded in single quotes 'select embedded_single_query from mytable' */ \n");
		// The package body header and its four variable declarations all share one line, with
		// uneven gaps between them.
		sB.append(" CREATE OR REPLACE PACKAGE BODY test1 IS    g_column1 VARCHAR2(17)  := NULL;  g_column2 VARCHAR2(52)  := NULL;   g_column3_from_column22 VARCHAR2(25) := NULL;        g_column_4711 VARCHAR2(11)           := NULL;  \n");
		sB.append("    FUNCTION testfunction (p_column12 IN VARCHAR2) RETURN VARCHAR2  \n");
		// IS, BEGIN, IF, a nested BEGIN and the FOR header share one line; they close only near
		// the end, on the line with END IF and END LOOP.
		sB.append("       IS        BEGIN            IF NVL(g_emplid1,'X') <> p_emplid THEN                BEGIN                    FOR emp_rec IN c_empl   \n");
		sB.append("                 LOOP   \n");
		sB.append("--Align on comments example\n");
		// Each select-list item here carries its own trailing line comment, matching the sample's
		// heading about aligning on comments.
		sB.append("    select 1 into var where exists (Select col1, -- first field\n");
		sB.append("longcol2, --second field\n");
		sB.append("midcol3, -- 3rd field\n");
		sB.append("                                    from tble1 where ((1+1)=2) and (22222*3 = 44));\n");
		sB.append("-- align || at end of line example\n");
		// One select list joined with || on a single line, for the heading above about aligning ||
		// at line ends.
		sB.append("    select 1 into var where exists (Select col1 || longcol2 || midcol3 || col4 , col1 from tbl);\n");
		sB.append("                     IF emp_rec.empl_rcd# > 0 THEN   \n");
		sB.append("  insert into table1 \n");
		// This block comment spans three lines and ends directly before the insert's column list,
		// with no space after the closing mark.
		sB.append("/*--------- \n");
		sB.append("  \n");
		sB.append(" ---------*/(col1,col2,col3,col4,col5,col6,col7)SELECT price.col1 AS col1,  price.col2 AS col2, price.col3 AS col3, \n");
		sB.append(" max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, -- comment1\n");
		sB.append("  max(price.col7) AS col7  /*  comment2 */ FROM \n");
		sB.append(" ( SELECT store.column1, \n");
		// Three line comments, two of them banners, sit inside the inner select list between its
		// first and second items.
		sB.append(" -- =========================================   \n");
		sB.append(" --       \n");
		sB.append("  -- =========================================  \n");
		sB.append("  cast (store.column2 AS integer) AS column2, store.column3, store.column4, store.column5,  substr(store.column6,11,1) AS column6,  store.column7 AS column7  FROM \n");
		sB.append(" ( SELECT library.column1, library.column2, library.column3, CASE library.column4 WHEN cheap THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column4, CASE library.column5 WHEN expensive THEN digits(library.column27) concat library.column28 ELSE 123456 END AS library.column6, CASE column7 WHEN free THEN digits(library.column27) concat library.column28 \n");
		sB.append(" ELSE 123456 END AS column7  FROM ( SELECT integer(substr(onelibrarysales.column1,11,10)) AS column1, substr(onelibrarysales.column2,21,10) AS column2 \n");
		sB.append(" , onelibrarysales.column3, onelibrarysales.column4, substr(onelibrarysales.column5,31,6) AS column5, substr(onelibrarysales.column6,37,2) AS column6, substr(onelibrarysales.column7,39,6) AS column7 FROM ( SELECT alllibrarysales.column1, alllibrarysales.column2, max(alllibrarysales.column3) AS alllibrarysales.column3 \n");
		sB.append(" , max(char(alllibrarysales.column4,iso) concat char(alllibrarysales.column5,iso) concat digits(alllibrarysales.column6) concat (alllibrarysales.column7)) \n");
		sB.append(" AS column5 FROM ( SELECT libraryprod.column1, libraryprod.column2, libraryprod.column3, libraryprod.column4, libraryprod.column5, libraryprod.column6, libraryprod.column7 FROM ( SELECT tv.column1, tv.column2, max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax FROM \n");
		// The IN list holds string literals of growing length, one with a leading space and one
		// with embedded spaces.
		sB.append(" db1.v_table1 tv WHERE tv.column1 <> 'Y' AND tv.column1 in ( 'a' , '1' , '12' , '123' , ' 1234' , '12345' , '123456' , '1234567' , '12345678' , '123456789' , '1234567890' , '1 12 123 1234 12345 123456 1234567 12345678' , 'b' , 'c' )  AND tv.column2 >= date(tv.column4) \n");
		sB.append(" AND tv.column3 < date(tv.column15) GROUP BY tv.column1, tv.column2 ) AS libraryprod, db1.table2 th WHERE th.column1 =libraryprod.column1 AND th.column2 =libraryprod.column2 ) AS alllibrarysales GROUP BY alllibrarysales.column1, alllibrarysales.column2 ) AS onelibrarysales ) AS library \n");
		sB.append(" LEFT OUTER JOIN db1.v_table3 librarystat ON librarystat.column1 = library.column1 AND librarystat.column2 = library.column2 OR ( librarystat.column4 = library.column4 AND \n");
		sB.append(" librarystat.column5 = library.column5 ) AND ( librarystat.column5 = 'I' OR librarystat.column4 = 'Gold' OR librarystat.column5 = 'Bold' ) AND librarystat.column6 <= 'Z74' ) AS x ) AS price WHERE \n");
		// Ends the statement, then closes the inner IF, the loop, the inner block, the outer IF
		// and the function on one line, in mixed letter case.
		sB.append(" price.column1 < 'R45' OR ( price.column2= 'R46' AND price.column3 = 6 ) GROUP BY price.column1, price.column2, price.column3, price.column4, price.column5, price.column6, price.column7 ;END IF;  END LOOP;end;end if;     END testfunction;\n");
		// The block comment opened here does not close on this line; it ends at the closing mark
		// at the end of the next line.
		sB.append("     /************************************************************************  \n");
		sB.append("  /*  Multi line comment */\n");
		sB.append("   /************************************************************************/  \n");
		sB.append("     \n");
		sB.append("     /***********************************************************************/   \n");
		sB.append("     --      \n");
		sB.append("     -- ************************************************************************/  \n");
		sB.append("     -- ** Several single line comments - \n");
		sB.append("     -- **      \n");
		sB.append("     -- ************************************************************************/      \n");
		sB.append("     --      \n");
		// Closes the package body opened by CREATE OR REPLACE.
		sB.append("END Package;\n");
		return sB.toString();
	}
}
