{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1008,
   "@name": "小熊冒险记",
   "@pid": 10015,
   "@poster": "poster/1008.png",
   "@charge": "0",
   "Description": "小熊和朋友们的森林冒险。",
   "Style": {
    "@showtype": 1,
    "@showmode": 1
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "何童"
    },
    {
     "@key": "地区",
     "@value": "内地"
    },
    {
     "@key": "年代",
     "@value": "2013"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100801,
     "@type": 0,
     "@expect": "20130301",
     "Image": {
      "@src": "poster/1008.png"
     },
     "Description": "小熊和朋友们的森林冒险。",
     "Files": [
      {
       "@id": 1008011,
       "@href": "1008011.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "",
     "@key": "XXMXJ1"
    },
    {
     "@id": 100802,
     "@type": 0,
     "@expect": "20130308",
     "Image": {
      "@src": "poster/1008.png"
     },
     "Description": "小熊和朋友们的森林冒险。",
     "Files": [
      {
       "@id": 1008021,
       "@href": "1008021.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "2",
     "@topic": "",
     "@key": "XXMXJ2"
    },
    {
     "@id": 100803,
     "@type": 0,
     "@expect": "20130315",
     "Image": {
      "@src": "poster/1008.png"
     },
     "Description": "小熊和朋友们的森林冒险。",
     "Files": [
      {
       "@id": 1008031,
       "@href": "1008031.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "3",
     "@topic": "",
     "@key": "XXMXJ3"
    },
    {
     "@id": 100804,
     "@type": 0,
     "@expect": "20130322",
     "Image": {
      "@src": "poster/1008.png"
     },
     "Description": "小熊和朋友们的森林冒险。",
     "Files": [
      {
       "@id": 1008041,
       "@href": "1008041.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "4",
     "@topic": "",
     "@key": "XXMXJ4"
    },
    {
     "@id": 100805,
     "@type": 0,
     "@expect": "20130329",
     "Image": {
      "@src": "poster/1008.png"
     },
     "Description": "小熊和朋友们的森林冒险。",
     "Files": [
      {
       "@id": 1008051,
       "@href": "1008051.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "5",
     "@topic": "",
     "@key": "XXMXJ5"
    },
    {
     "@id": 100806,
     "@type": 0,
     "@expect": "20130405",
     "Image": {
      "@src": "poster/1008.png"
     },
     "Description": "小熊和朋友们的森林冒险。",
     "Files": [
      {
       "@id": 1008061,
       "@href": "1008061.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "6",
     "@topic": "",
     "@key": "XXMXJ6"
    }
   ]
  }
 }
}