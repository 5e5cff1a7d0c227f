/*
 * Table model with three fixed columns whose headers come from Histologia.resp. Each row holds a
 * preparation value, a technique value and an image icon.
 */
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

class ModTabla extends AbstractTableModel {
    final String[] columnNames = {Histologia.resp.getString("prepa"),Histologia.resp.getString("tec"),Histologia.resp.getString("vis")};
    Object[][] data;

    ModTabla(){}

    ModTabla(Object[] p,Object[] t,ImageIcon[] ii){
        System.out.println("IMAGENES: "+ii.length);
        // The arrays are read in parallel up to p.length, so t and ii must be at least that long.
        // Rows get five slots but only the first three are filled and shown.
        data=new Object[p.length][5];
        for(int x=0;x<p.length;x++){
                data[x][0]=p[x];
                data[x][1]=t[x];
                data[x][2]=ii[x];
        }
        System.out.println("DEBUG"+p[0]);

    }

    public int getColumnCount() { return columnNames.length; }
    public int getRowCount() { return data.length; }

    public String getColumnName(int col) { return columnNames[col]; }

     public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    //JTable get images
    public Class getColumnClass(int c) {
        // The column type comes from the first row, so the icon column shows as an image. This
        // needs at least one row.
        return getValueAt(0, c).getClass();
    }
}
