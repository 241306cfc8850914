/*
 * Holds one record keyed by id and stid, with a state name, a temp value, separate resident and
 * nonresident counts, a field name and an order value. Only res and nonres can change after
 * construction, and order is stored but has no getter.
 */
package ryan.ccw;

class PermitArray {

    private int id;
    private String stid;
    private int temp;
    private String state;
    private int res;
    private int nonres;
    private String fieldname;
    private int order;

    public PermitArray(int id, String stid, int temp, String state, int res, int nonres, String fieldname, int order){
        this.id=id;
        this.stid=stid;
        this.temp=temp;
        this.state=state;
        this.res=res;
        this.nonres=nonres;
        this.fieldname=fieldname;
        this.order=order;
    }

    public int getId(){
        return id;
    }

    public int getTemp(){return temp;}

    public String getStid(){
        return stid;
    }

    public String getState(){ return state; }

    public int getRes(){ return res; }

    public void setRes(int res){ this.res=res; }

    public int getNonres(){ return nonres; }

    public void setNonres(int nRes){ this.nonres=nRes; }

    public String getFieldname(){ return fieldname; }
}
