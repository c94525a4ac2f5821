/*
 * Resolves the SQLPATH setting from a configured override, then the process environment, then the
 * Oracle environment helper, returning the first non-empty value.
 */
package oracle.dbtools.raptor;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.newscriptrunner.ProviderForSQLPATH;
import oracle.dbtools.raptor.utils.OracleEnvHelper;

public class DefaultProviderForSQLPATH implements ProviderForSQLPATH {
	
	public DefaultProviderForSQLPATH() {
		
	}
	
	@Override
	public String getSQLPATHsetting() {
	      String sqlPathOverride = DBConfig.getInstance().getString("SQL_PATH_OVERRIDE");
	      // Null and empty both count as unset; the helper's result is returned as-is, even if
	      // null or empty.
	      if(sqlPathOverride == null || sqlPathOverride.equals("")) {
	         sqlPathOverride = System.getenv("SQLPATH");
	         if(sqlPathOverride == null || sqlPathOverride.equals("")) {
	        	  sqlPathOverride = OracleEnvHelper.getOracleEnv("SQLPATH");
	         }
	      }
	      return sqlPathOverride;
	}

}
