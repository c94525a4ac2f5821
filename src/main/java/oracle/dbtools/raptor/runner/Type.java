/*
 * Describes one parameter type by a type name, a declared name and an output flag, maps the
 * declared name to a JDBC type code, and turns a fetched OUT value into GridData rows. A ref
 * cursor becomes a header of column names plus up to 10000 rows; any other value becomes one row
 * with one unnamed column.
 */
package oracle.dbtools.raptor.runner;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class Type
{
    private String  _typeName;
    private String  _declName;
    private boolean _outputSupported;

    Type( String typeName )
    {
        // Output is assumed supported and, through the next constructor, the declared name equals
        // the type name.
        this( typeName, true );
    }

    Type( String typeName, boolean outputSupported )
    {
        this( typeName, typeName, outputSupported );
    }

    Type( String typeName, String declName, boolean outputSupported )
    {
        _typeName = typeName;
        _declName = declName;
        _outputSupported = outputSupported;
    }

    String getTypeName()
    {
        return _typeName;
    }

    void setTypeName( String typeName )
    {
        _typeName = typeName;
    }

    String getDeclaredName()
    {
        return _declName;
    }

    boolean isOutputSupported()
    {
        return _outputSupported;
    }

    boolean isCharType()
    {
        // Tests the type name, not the declared name, by exact case-sensitive match, so the two
        // can give different answers after setTypeName.
        return _outputSupported && CHARACTER_TYPES.contains( _typeName );
    }

    Integer getSqlType()
    {
        if ( "REF CURSOR".equals( _declName ) )
        {
            // A fixed code for ref cursors; all exact matches are checked before the substring
            // test below.
            return -10;
        }

        if ( "NUMBER".equals( _declName ) )
        {
            return Types.NUMERIC;
        }

        if ( "DATE".equals( _declName ) )
        {
            return Types.DATE;
        }

        if ( "TIMESTAMP".equals( _declName ) )
        {
            return Types.TIMESTAMP;
        }

        // Substring test, so VARCHAR2, NCHAR and NVARCHAR2 all map to VARCHAR; a name such as
        // TIMESTAMP WITH TIME ZONE matches nothing here and yields null.
        if ( _declName.contains( "CHAR" ) )
        {
            return Types.VARCHAR;
        }

        return null;
    }

    GridData extractValue( CallableStatement stmt, int paramNum ) throws SQLException
    {
        GridData gridData = new GridData();
        if ( "REF CURSOR".equals( _declName ) )
        {
            ResultSet rset = (ResultSet)stmt.getObject( paramNum );
            ResultSetMetaData rsmd = rset.getMetaData();
            gridData.header = new String[rsmd.getColumnCount()];
            for ( int i = 0; i < gridData.header.length; ++i )
            {
                gridData.header[i] = rsmd.getColumnName( i + 1 );
            }

            gridData.data = new ArrayList<Object[]>();
            int count = 0;
            // The count is checked before next(), so the cursor is never advanced past the 10000th
            // row.
            while ( count < 10000 && rset.next() )
            {
                ++count;
                Object[] tableRow = new Object[gridData.header.length];
                gridData.data.add( tableRow );
                for ( int index = 0; index < tableRow.length; ++index )
                {
                    // JDBC columns are numbered from 1, hence index + 1.
                    tableRow[index] = rset.getObject( index + 1 );
                }
            }
        }
        else
        {
            gridData.header = new String[1];
            gridData.header[0] = "";
            gridData.data = new ArrayList<Object[]>();
            Object[] tableRow = { stmt.getObject( paramNum ) };
            gridData.data.add( tableRow );
        }

        return gridData;
    }

    private static final Set CHARACTER_TYPES =
            new HashSet( Arrays.asList( new String[] { "CHAR", "NCHAR", "VARCHAR2", "NVARCHAR2" }));
}
