{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1011,
   "@name": "风起时",
   "@pid": 10004,
   "@poster": "poster/1011.png",
   "@charge": "0",
   "Description": "风起之时的一段往事。",
   "Style": {
    "@showtype": 0,
    "@showmode": 0
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "陈北"
    },
    {
     "@key": "主演",
     "@value": "吴迪"
    },
    {
     "@key": "地区",
     "@value": "内地"
    },
    {
     "@key": "年代",
     "@value": "2014"
    }
   ],
   "ContentInfos": [
    {
     "@id": 101101,
     "@type": 2,
     "@expect": "20140901",
     "Image": {
      "@src": "poster/1011.png"
     },
     "Description": "风起之时的一段往事。",
     "Files": [
      {
       "@id": 1011011,
       "@href": "1011011.mp4",
       "@definition": "sd",
       "@time": 60,
       "@averMixKbps": 800
      }
     ],
     "@name": "0",
     "@topic": "风起时（预告）",
     "@key": "FQSYG"
    }
   ]
  }
 }
}