/*
 * Holds a list of TGeo polygons read from a stream, each with header fields, a bounding box and
 * its own list of TGeoPoint vertices. isInside checks the box first and then counts ray crossings
 * over the edges. NablizszyPkt projects the point onto each edge to find the closest point on the
 * outline. Both methods walk vertices 0 to n-1 and then vertex 0 again, so the polygon is treated
 * as closed.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Obszary extends TOPStreamObjects<TDO_Obszary.TGeo> {

	@Override
	protected TGeo doCreateObject() { return new TGeo(); }

	/**
	 * No top-level values are stored; any that arrive are discarded.
	 */
	@Override
	protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) {

	}

	public int WersjaListy = 0;

	/**
	 * Long coordinates let _dys2 square the differences in long arithmetic rather than int.
	 */
	public class TPoint {
		public long X = 0;
		public long Y = 0;

		public TPoint(long ix, long iy) {
			X = ix;
			Y = iy;
		}
	}
	
	public class TGeoPoint extends TOPStreamObjects<Integer> {

		public int X = 0;
		public int Y = 0;

		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			switch (iIdValue) {
			case 0:
				X = iStream.getInt();
				break;
			case 1:
				Y = iStream.getInt();
				break;
			}
		}

	}

	public class TGeo extends TOPStreamObjects<TGeoPoint> {

		public int Typ = 0;
		public String Nazwa = "";	
		public int Id = 0;
		
		public int x0 = 0;
		public int y0 = 0;
		
		public int x1 = 0;
		public int y1 = 0;

		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			switch (iIdValue) {
			case 0:
				Typ = iStream.getInt();
				break;
			case 1:
				Nazwa = iStream.getString();
				break;
			case 2:
				Id = iStream.getInt();
				break;
			// Ids 16 to 19 fill the bounding box used by isExtend; the box is read from the
			// stream, not derived from the vertices.
			case 16:
				x0 = iStream.getInt();
				break;
			case 17:
				y0 = iStream.getInt();
				break;
			case 18:
				x1 = iStream.getInt();
				break;
			case 19:
				y1 = iStream.getInt();
				break;
			}
		}

		@Override
		protected TGeoPoint doCreateObject() { return new TGeoPoint(); }

		/**
		 * Inclusive on every edge: with x0=0 and x1=10, both x=0 and x=10 pass.
		 */
		public boolean isExtend(int x, int y) {
			return x >= x0 && x <= x1 && y >= y0 && y <= y1;
		}

		private long _dys2(long x, long y) {
			return x * x + y * y;
		}

		/**
		 * r is the projection's fraction along segment A-B, clamped to the segment. For example,
		 * A=(0,0), B=(10,0) and P=(4,5) give r=0.4 and the point (4,0); P=(-3,1) gives r<0 and
		 * returns A. A zero-length segment returns iA. Because iA and iB themselves may be
		 * returned, callers copy their fields.
		 */
		private TPoint _NajblizszyPkt(TPoint iA, TPoint iB, TPoint iPkt) {
			double r;

			long dx = iB.X - iA.X;
			long dy = iB.Y - iA.Y;
			double miano = _dys2(dx, dy);

			if (miano == 0)
				return iA;

			r = ((iPkt.X - iA.X) * dx + (iPkt.Y - iA.Y) * dy) / miano;

			if (r <= 0)
				return iA;
			if (r >= 1)
				return iB;

			return new TPoint((int) (iA.X + dx * r), (int) (iA.Y + dy * r));
		}

		public TPoint NablizszyPkt(int x, int y) {
			TPoint a = new TPoint(0, 0);
			TPoint b = new TPoint(0, 0);
			TPoint vPkt = new TPoint(x, y);
			TPoint vResult = new TPoint(0, 0);
			TGeoPoint tmp;

			// Start value for the running minimum; the first edge whose squared distance falls
			// below it sets vResult.
			long vMinimum = Long.MAX_VALUE >> 3;

			int count = RecordCount();

			// i runs to count inclusive, and i==count reuses vertex 0 so the closing edge back to
			// the first vertex is checked. At i==0 the loop only seeds a.
			for (int i = 0; i <= count; i++) {
				if (i == count)
					tmp = get(0);
				else
					tmp = get(i);

				b.X = tmp.X;
				b.Y = tmp.Y;

				if (i > 0) {
					TPoint res = _NajblizszyPkt(a, b, vPkt);

					long d = _dys2(x - res.X, y - res.Y);
					if (d < vMinimum) {
						vMinimum = d;
						vResult.X = res.X;
						vResult.Y = res.Y;
					}
				}

				a.X = b.X;
				a.Y = b.Y;
			}

			return vResult;
		}

		/**
		 * After the box check, vResult flips for each edge crossed by a ray from (x,y) toward +x,
		 * so an odd count means inside. For the square (0,0),(10,0),(10,10),(0,10) and the point
		 * (5,5), only the edge at x=10 counts, which gives true. The straddle test is evaluated
		 * first and ensures vby != vay, so the division never divides by zero.
		 */
		public boolean isInside(int x, int y) {
			if (!isExtend(x, y))
				return false;

			TGeoPoint tmp;
			boolean vResult = false;
			long vax = 0;
			long vay = 0;
			long vbx, vby;

			int count = RecordCount();

			for (int i = 0; i <= count; i++) {
				if (i == count)
					tmp = get(0);
				else
					tmp = get(i);

				vbx = tmp.X;
				vby = tmp.Y;

				if (i > 0 && vay > y != vby > y && x < (vbx - vax) * (y - vay) / (vby - vay) + vax)
					if (vResult == false)
						vResult = true;
					else
						vResult = false;

				vax = vbx;
				vay = vby;
			}
			return vResult;
		}
	}
}
