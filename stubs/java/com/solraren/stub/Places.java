/* Stand-in place table for the device and the Baidu geocoder: a few cities' streets with their coordinates. */
package com.solraren.stub;

import java.util.Arrays;
import java.util.List;

public class Places {

	public static final class Place {
		public final String city, district, street;
		public final double lat, lng;

		Place(String city, String district, String street, double lat, double lng) {
			this.city = city;
			this.district = district;
			this.street = street;
			this.lat = lat;
			this.lng = lng;
		}
	}

	public static final List<Place> ROWS = Arrays.asList(
			new Place("石家庄", "长安区", "中山东路", 38.048283, 114.521530),
			new Place("石家庄", "桥西区", "裕华西路", 38.030000, 114.480000),
			new Place("唐山", "路北区", "新华道", 39.630000, 118.180000),
			new Place("保定", "竞秀区", "朝阳大街", 38.870000, 115.460000),
			new Place("北京", "海淀区", "中关村大街", 39.983000, 116.316000),
			new Place("上海", "浦东新区", "世纪大道", 31.235000, 121.506000),
			new Place("广州", "天河区", "天河路", 23.135000, 113.325000),
			new Place("深圳", "南山区", "深南大道", 22.540000, 113.950000));

	/** First row of the city, or null. */
	public static Place inCity(String city) {
		for (Place p : ROWS) {
			if (p.city.equals(city)) {
				return p;
			}
		}
		return null;
	}

	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place p : ROWS) {
			double d = (p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng);
			if (d < bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	/** A row whose street the address contains, in the given city (石家庄 or 石家庄市), or with no city in the one the address names; else null. */
	public static Place geocode(String address, String city) {
		if (address == null) {
			return null;
		}
		for (Place p : ROWS) {
			boolean inCity = city == null || city.isEmpty() ? address.contains(p.city) : city.startsWith(p.city);
			if (inCity && address.contains(p.street)) {
				return p;
			}
		}
		return null;
	}
}
