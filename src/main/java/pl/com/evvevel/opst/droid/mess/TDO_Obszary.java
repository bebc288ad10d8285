/*
 * Stores geographic areas as polygons. Each TGeo has a bounding box (x0,y0)-(x1,y1) and an ordered
 * list of TGeoPoint vertices, all read from stream value ids. isInside checks the box first and
 * then runs an even-odd crossing test over the polygon's edges. NablizszyPkt projects the point
 * onto every edge and keeps the nearest projection. Both methods treat the vertex list as closed,
 * so the edge from the last vertex back to the first also counts.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Obszary extends TOPStreamObjects<TDO_Obszary.TGeo> 
{
	public int WersjaListy=0;
	
	/**
	 * The top-level list reads no values of its own; all data lives in its TGeo children.
	 */
	@Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) { };
	
	@Override protected TGeo doCreateObject() { return new TGeo(); }
	
	public class TGeo extends TOPStreamObjects<TGeoPoint>
	{
		public int Typ=0;
		public String Nazwa="";
		public int Id=0;
		public int x0=0;
		public int y0=0;
		public int x1=0;
		public int y1=0;
		
	    @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: Typ=iStream.getInt();break;
			case  1: Nazwa=iStream.getString();break;
			case  2: Id=iStream.getInt();break;
			case 16: x0=iStream.getInt();break;
			case 17: y0=iStream.getInt();break;
			case 18: x1=iStream.getInt();break;
			case 19: y1=iStream.getInt();break;
			}
		}							
		
		@Override protected TGeoPoint doCreateObject() { return new TGeoPoint(); }

		/**
		 * Inclusive on all four sides; for example, with box (0,0)-(10,10) the point (10,0) counts
		 * as within it.
		 */
		public boolean isExtend(int x, int y) { return x>=x0 && x<=x1 && y>=y0 && y<=y1; }
	
		/**
		 * Squared length in long, so distances can be compared without a square root.
		 */
		private long _dys2(long x, long y) { return x*x+y*y; }
		
		/**
		 * Projects iPkt onto segment A-B with u clamped to [0,1]: u<=0 keeps iA, u>=1 gives iB,
		 * and otherwise gives the point between them. Example: A(0,0), B(10,0), P(4,5) gives
		 * u=40/100=0.4 and the result (4,0). A zero-length segment returns iA. iA may be the
		 * caller's own object, so the caller must read the result before changing it.
		 */
		private TPoint _NajblizszyPkt(TPoint iA, TPoint iB, TPoint iPkt)
		{
			  long dx=iB.X-iA.X;
			  long dy=iB.Y-iA.Y;
			  double m2=_dys2(dx,dy);
			  
			  if (m2!=0)
			  {
			    double u=((iPkt.X-iA.X)*dx+(iPkt.Y-iA.Y)*dy)/m2;
			    if (u<=0) ;
			    else if (u>=1) iA=iB;
			    else iA=new TPoint((int)(iA.X+dx*u), (int)(iA.Y+dy*u));
			  }
			  return iA;
			}
		
		public TPoint NablizszyPkt(int x, int y)
		  {
		    TPoint a=new TPoint(0,0);
		    TPoint b=new TPoint(0,0);
		    TPoint vPkt=new TPoint(x,y);
		    TPoint vResult=new TPoint(0,0);
		    // Large starting minimum so the first edge checked always becomes the current best.
		    long vMinimum=Long.MAX_VALUE>>3;

		  
		    int count=RecordCount();
		    // The loop runs count+1 times; the extra pass loads vertex 0 again to check the
		    // closing edge.
		    for(int i=0; i<=count; i++)
		    {
		      TGeoPoint tmp;
		      if (i==count) tmp=get(0); else tmp=get(i);
		      b.X=tmp.X;
		      b.Y=tmp.Y;
		      // The first pass only loads the starting vertex into a; edges begin at i=1.
		      if (i>0)
		      {
		        TPoint res=_NajblizszyPkt(a,b,vPkt);

		        // Distance is squared and in long, so it can be compared with vMinimum directly.
		        long d=_dys2(x-res.X,y-res.Y);		        
		        if (d<vMinimum)
		        {
		          vMinimum=d;
		          vResult.X=res.X;
		          vResult.Y=res.Y;
		        }
		      }
		      
		      // The current vertex becomes the start of the next edge.
		      a.X=b.X;
		      a.Y=b.Y;
		    }
		    
		    return vResult;
		  }


  public boolean isInside(int x, int y)
  {
    boolean vResult=false;

    if (isExtend(x,y))
    {
      int vax=0;
      int vay=0;
      int vbx;
      int vby;
      int count=RecordCount();
      // As in NablizszyPkt, the last pass reuses vertex 0 to close the polygon.
      for(int i=0; i<=count; i++)
      {
        TDO_Obszary.TGeoPoint tmp;
        if (i==count) tmp=get(0); else tmp=get(i);

        vbx=tmp.X;
        vby=tmp.Y;
        // An edge counts only if its ends lie on opposite sides of the line through y. That keeps
        // vby-vay non-zero in the division. The cast to long keeps the product from overflowing
        // int. Each crossing to the right of x flips the result. Example: for square
        // (0,0),(10,0),(10,10),(0,10) and point (5,5), the edges meet y=5 at x=10 and x=0. Only
        // 5<10 flips, so the result is true.
        if (i>0)
          if ((vay>y)!=(vby>y))
            if (x<((long)vbx-vax) * ((long)y-vay) / ((long)vby-vay) + vax)
              if (vResult)
                vResult=false;
              else
                vResult=true;

        vax=vbx;
        vay=vby;
      }
    }

    return vResult;
  }

	}

	
	/**
	 * Point with long coordinates, used for projection results so products of differences stay in
	 * long.
	 */
	public class TPoint 
	{
		public long X=0;
		public long Y=0;

		public TPoint(long ix, long iy) { X=ix; Y=iy; }
	}

	
    /**
     * A single polygon vertex, read from stream values 0 (X) and 1 (Y).
     */
    public class TGeoPoint extends TOPStreamObjects<Integer>
	{
		public int X=0;
		public int Y=0;
		
	    @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: X=iStream.getInt();break;
			case  1: Y=iStream.getInt();break;
			}
		}							
	}
	
}
