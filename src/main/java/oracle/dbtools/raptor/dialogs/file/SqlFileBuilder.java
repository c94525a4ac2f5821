/*
 * Configures the file gallery's builder for SQL files, supplying the icon, labels, help topic,
 * title, header image and the model that creates the file. _buildModel returns a model fixed to
 * the .sql extension. When initialized from a context, that model takes the context's project,
 * clears the relative directory and generates a default file name from the localized untitled base
 * name.
 */
package oracle.dbtools.raptor.dialogs.file;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.ide.Context;
import oracle.ide.db.DBIcons;
import oracle.ide.resource.GalleryArb;
import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.file.FileBuilder;
import oracle.jdeveloper.builder.file.FileBuilderModel;

public final class SqlFileBuilder extends FileBuilder {
       
    public SqlFileBuilder () {                 
    }
    
    @Override
    public Icon getIcon(){
        return OracleIcons.getIcon("sqlfile.png");  
    }
    
    @Override
    public  String getShortLabel() {                 
         // The short and long labels are read from the gallery resources by numeric key.
         return GalleryArb.getString(167);                     
     }
    
    public String getLongLabel() {         
        return GalleryArb.getString(168);
    }
    
    protected String getHelpID() {
        return "f1_sqlfiled_html";        
    }   
    
   protected AbstractBuilderModel _buildModel(Context context)
    {                 
        return new SQLFileBuilderModel(context);                
    }
    
    protected String _getTitleString()
    {                        
        return SqlFileRes.getString(SqlFileRes.SQLFILE_TITLE);
    }
        
    protected Image getHeaderImage()
    {     
        return DBIcons.getImage(33);                 
    }               
  
    /**
     * Built only by _buildModel, since its constructor is private.
     */
    private static final class SQLFileBuilderModel extends FileBuilderModel
    {
        private SQLFileBuilderModel(Context context)
        {                            
            super(context, ".sql");                                                  
        }
       
       public String getFileType(){           
           return SqlFileRes.getString(SqlFileRes.SQLFILE_TYPE);
       }
      
       public String getBuilderType()
       {       
           return Messages.getString("SqlFileBuilder.1");
       }      
      
       protected String getBaseName()
       {       
           return SqlFileRes.getString(SqlFileRes.UNTITLED);
       }
      
       protected void initializeFromContext(Context context)
       {       
           // The default file name is generated from getBaseName, so changing the UNTITLED
           // resource changes the suggested name.
           setProject(context.getProject());          
           setRelativeDirectory("");
           getSourceModel().generateDefaultFileName(getBaseName());
       }          
    }   
}
